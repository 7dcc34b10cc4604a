package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * One row of the panel "more" page as a menu source builds it: its title and subtitle, whether it
 * can be tapped ("1"), its action id (target), where it sorts (order), its config tag and what the
 * row carries (data: a URL, a height, a RemoveEnum, ...). DataTransferUtil turns it into a list item.
 */
public class IMenuBean {

    /** The row kinds that DataTransferUtil draws apart from the plain rows. */
    public enum MenuTypeEnum {
        NORMAL, SUBHEADING, SWITCH
    }

    private final String title;
    private final String subTitle;
    private final String click;
    private final String target;
    private final float order;
    private final String tag;
    private final Object data;
    private int switchMode;
    private MenuTypeEnum menuTypeEnum = MenuTypeEnum.NORMAL;

    public IMenuBean(String title, String click, String target, float order, String tag) {
        this(title, null, click, target, order, tag, null);
    }

    public IMenuBean(String title, String click, String target, float order, String tag, Object data) {
        this(title, null, click, target, order, tag, data);
    }

    public IMenuBean(String title, String subTitle, String click, String target, float order, String tag, Object data) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
        this.order = order;
        this.tag = tag;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isClick() {
        return "1".equals(click);
    }

    public String getTarget() {
        return target;
    }

    public float getOrder() {
        return order;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }

    /** 1: the switch row is on. */
    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public MenuTypeEnum getMenuTypeEnum() {
        return menuTypeEnum;
    }

    public void setMenuTypeEnum(MenuTypeEnum menuTypeEnum) {
        this.menuTypeEnum = menuTypeEnum;
    }
}
