/*
 * Holds the display data for one menu entry: its UI type, title, subtitle, switch state, and an
 * optional icon and tag. Values are set through a constructor and can be changed later through the
 * setters.
 */
package com.calverex.smart.personal_menu_config_api.bean;

import com.calverex.smart.personal_menu_config_api.util.MenuUITypeEnum;

public class MenuConfigBean {

    /**
     * Leaves icon and tag null, so callers that need an icon must use the five-argument
     * constructor or call setIcon.
     */
    public MenuConfigBean(MenuUITypeEnum uiType, String title, String subTitle, boolean isSwitchOpen) {
        this.uiType = uiType;
        this.title = title;
        this.subTitle = subTitle;
        this.isSwitchOpen = isSwitchOpen;
    }

    /**
     * No constructor takes a tag, so it stays null until setTag is called.
     */
    public MenuConfigBean(MenuUITypeEnum uiType, String title, String subTitle, boolean isSwitchOpen, String icon) {
        this.uiType = uiType;
        this.title = title;
        this.subTitle = subTitle;
        this.isSwitchOpen = isSwitchOpen;
        this.icon = icon;
    }

    private MenuUITypeEnum uiType;

    private String title;

    private String subTitle;

    /**
     * Only meaningful when the UI type is a switch entry; the bean stores it whatever the type.
     */
    private boolean isSwitchOpen;

    private String icon;
    private String tag;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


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

    public MenuUITypeEnum getUiType() {
        return uiType;
    }

    public void setUiType(MenuUITypeEnum uiType) {
        this.uiType = uiType;
    }


    public boolean isSwitchOpen() {
        return isSwitchOpen;
    }

    public void setSwitchOpen(boolean switchOpen) {
        isSwitchOpen = switchOpen;
    }


}
