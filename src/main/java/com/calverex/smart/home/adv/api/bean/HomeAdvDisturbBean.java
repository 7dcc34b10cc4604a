/*
 * Holds display data for a home do-not-disturb card: name, icon, background colour, content text,
 * an empty flag and a list of HomeAdvNoDisturbUIBean time ranges. Two factories copy the basic
 * fields from a HomeCardData. createScene also copies the background, while createMiniCard leaves
 * it null. The HomeCardDataDiff methods never report matching content, identity or a diff.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.ui.HomeCardData;

import java.io.Serializable;
import java.util.List;

public class HomeAdvDisturbBean implements Serializable, HomeCardDataDiff{

    private String background;

    private String name;

    private String icon;

    /**
     * Stays 0 unless setIconRes is called, because no factory or constructor sets it.
     */
    private int iconRes;

    private String content;

    /**
     * This is a boxed Boolean and is null until it is set. Unboxing getEmpty() into a boolean
     * while it is unset throws a NullPointerException.
     */
    private Boolean isEmpty;

    private List<HomeAdvNoDisturbUIBean> noDisturbUIBeans;

    /**
     * 处理基本的字段，如name, icon, background
     */
    public static HomeAdvDisturbBean createScene(HomeCardData data) {
        HomeAdvDisturbBean bean = new HomeAdvDisturbBean();
        bean.setName(data.getCardName());
        bean.setIcon(data.getIcon());
        bean.setBackground(data.getBackground());
        return bean;
    }

    /**
     * Leaves the background null, so getBackground returns null for a mini card.
     */
    public static HomeAdvDisturbBean createMiniCard(HomeCardData data) {
        HomeAdvDisturbBean bean = new HomeAdvDisturbBean();
        bean.setName(data.getCardName());
        bean.setIcon(data.getIcon());
        return bean;
    }

    public String getBackground() {
        // If the stored value is "FF0000", the result is "#FF0000". A value that already starts
        // with "#" is returned as is. An empty string gives "#".
        if (background == null) {
            return null;
        }
        return background.startsWith("#") ? background : ("#" + background);
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getContent() {
        return content;
    }

    public Boolean getEmpty() {
        return isEmpty;
    }

    public List<HomeAdvNoDisturbUIBean> getNoDisturbUIBeans() {
        return noDisturbUIBeans;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }

    public void setNoDisturbUIBeans(List<HomeAdvNoDisturbUIBean> noDisturbUIBeans) {
        this.noDisturbUIBeans = noDisturbUIBeans;
    }

    public HomeAdvDisturbBean() {
    }

    /**
     * This constructor leaves icon, background and content null and iconRes 0.
     */
    public HomeAdvDisturbBean(String name,Boolean isEmpty,List<HomeAdvNoDisturbUIBean> noDisturbUIBeans) {
        this.name=name;
        this.isEmpty=isEmpty;
        this.noDisturbUIBeans=noDisturbUIBeans;
    }

    @Override
    public String toString() {
        return "HomeAdvDisturbBean{" +
                "background='" + background + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", iconRes=" + iconRes +
                ", content='" + content + '\'' +
                ", isEmpty=" + isEmpty +
                ", noDisturbUIBeans=" + noDisturbUIBeans +
                '}';
    }

    @Override
    public boolean hasSameContent(Object that) {
        // Returns false for every argument, even for a bean with equal fields.
        return false;
    }

    @Override
    public boolean isSameObject(Object that) {
        // Returns false for every argument, including this bean.
        return false;
    }

    @Override
    public Object diff(Object that) {
        // Returns null for every argument.
        return null;
    }

}
