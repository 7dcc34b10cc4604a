/*
 * Holds the row as the menu list shows it, with fields already in display form, unlike the raw
 * values in IMenuBean. The subtitle is a CharSequence, so styled text fits, and the click state is
 * a real boolean. MenuBean adds list-only state: a divider flag, a type code, a red-dot flag and a
 * BorderBean for group edges. It keeps a link back to the IMenuBean it came from. There is no
 * logic beyond getters and setters, and every field starts at its Java default.
 */
package com.calverex.stencil.bean;

/**
 * One row of a settings-style menu: its tag (what the row is), texts, icon, switch state and the
 * page (uri, target) it opens.
 */
public class MenuBean {
    private String tag;
    private String title;
    /**
     * A CharSequence rather than a String, so styled text such as converted HTML can be stored as
     * is.
     */
    private CharSequence subTitle;
    private String uri;
    private String target;
    private String subTitleContentDesc;
    private String switchSubTitle;
    private String itemContentDesc;
    private String switchBtnContentDesc;
    private String icon;
    private String bigIcon;
    private int switchMode;
    private int titleSize;
    private int titleColor;
    /**
     * Defaults to 0 here, while IMenuBean defaults the same field to -1. Code that copies between
     * the two must carry the value over explicitly.
     */
    private int subTitleColor;
    private int iconResId;
    private int bigIconResId;
    /**
     * An int code that is not checked in this class; it defaults to 0.
     */
    private int type;
    /**
     * Already a decided flag, whereas IMenuBean keeps the raw string and decodes it in isClick.
     */
    private boolean click;
    private boolean divider;
    /**
     * False unless set, so rows show no red dot by default.
     */
    private boolean needShowRedDot;
    /**
     * Refers to the source row; it is null for a bean built without setData.
     */
    private IMenuBean data;
    /**
     * Null until set; BorderBean.middle() gives the value that ends a group followed by another.
     */
    private BorderBean borderBean;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
