/*
 * Holds the item labels of a single-choice page and the index of the chosen one, with first
 * keeping the index it opened at so a change can be told from none.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

/** A single choice among items: the item chosen and the one the page opened with. */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private final String[] items;
    private int chooseItem;
    private final int first;

    public ContentTypeSingleChooseBean(String[] items, int chooseItem) {
        this.items = items;
        this.chooseItem = chooseItem;
        this.first = chooseItem;
    }

    @Override
    public ContentTypeEnum getType() {
        // Fixed to TYPE_SINGLE_CHOOSE, the type for which the pager adapter casts its bean to this
        // class.
        return ContentTypeEnum.TYPE_SINGLE_CHOOSE;
    }

    public String[] getItems() {
        return items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }

    public int getFirst() {
        return first;
    }
}
