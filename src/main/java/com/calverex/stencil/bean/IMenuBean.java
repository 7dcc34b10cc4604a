/*
 * Holds a menu row's raw values, nearly all through plain getters and setters. The one method with
 * logic is isClick, which turns the click string into a flag. The no-argument constructor leaves
 * every field at its Java default except subTitleColor, which starts at -1. The four-argument
 * constructor sets only title, subtitle, click and target.
 */
package com.calverex.stencil.bean;

/** A menu row as a model builds it (plain values; the subtitle as HTML); MenuUtils turns it into a MenuBean, which keeps it as its data. */
public class IMenuBean {
    private String tag;
    private String title;
    private String subTitle;
    private String switchSubTitle;
    private String icon;
    private int iconResId;
    private String target;
    /**
     * A plain int whose values are not checked here; it defaults to 0.
     */
    private int switchMode;
    private String switchBtnContentDesc;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private int titleSize;
    private int titleColor;
    private int bigIconResId;
    private String bigIcon;
    /**
     * Kept as text rather than a boolean so that both "1" and "true" can mark a tappable row;
     * isClick reads it.
     */
    private String click;
    private String imageMenu;
    /** -1: the list's own subtitle colour. */
    private int subTitleColor = -1;
    private String titleDesc;

    /**
     * The no-argument constructor lets a row be filled through setters alone.
     */
    public IMenuBean() {
    }

    /** A row with its title, subtitle, whether it can be tapped ("1") and its action (target). */
    public IMenuBean(String title, String subTitle, String click, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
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

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getImageMenu() {
        return imageMenu;
    }

    public void setImageMenu(String imageMenu) {
        this.imageMenu = imageMenu;
    }

    /** The row opens something: click is "1" or "true". */
    public boolean isClick() {
        // Both tests treat null as false. Boolean.parseBoolean ignores case, so "1", "true" and
        // "TRUE" give true, while "0", "yes", "" and null give false.
        return "1".equals(click) || Boolean.parseBoolean(click);
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }
}
