/*
 * Describes one entry of a list that mixes title rows and content rows. viewType picks the kind,
 * title holds the heading text and categoryLevelThirdBean holds the content data, with a stored
 * span count alongside.
 */
package com.calverex.smart.activator.ui.kit.bean;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;

public class GrideData {
    public  static final int TYPE_TITLE=0;
    public  static final int TYPE_CONYENT=1;
    private String title;
    /**
     * Not checked against the two constants, and its default of 0 equals TYPE_TITLE, so an entry
     * whose type is never set counts as a title.
     */
    private int viewType;
    private int spanCount;
    private CategoryLevelThirdBean categoryLevelThirdBean;

    public CategoryLevelThirdBean getCategoryLevelThirdBean() {
        return categoryLevelThirdBean;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCategoryLevelThirdBean(CategoryLevelThirdBean categoryLevelThirdBean) {
        this.categoryLevelThirdBean = categoryLevelThirdBean;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Leaves out categoryLevelThirdBean, so two entries that differ only in content data print the
     * same.
     */
    @Override
    public String toString() {
        return "GrideData{" +
                "viewType=" + viewType +
                ", spanCount=" + spanCount +
                ", title='" + title + '\'' +
                '}';
    }
}
