/*
 * Holds the rows of a list dialog as a list of ListItemBean, each with an image Uri, a title and a
 * disabled flag fixed at construction.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.List;

/** The rows of a list dialog: each an icon, a title, and whether it is disabled. */
public class ContentTypeListItem {
    private final List<ListItemBean> listItemBeans;
    private Object currentObject;

    public ContentTypeListItem(List<ListItemBean> listItemBeans) {
        // The list is kept as given, not copied, so later changes the caller makes to it show up
        // here.
        this.listItemBeans = listItemBeans;
    }

    public List<ListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    /**
     * One row; all three fields are final, so a changed row needs a new bean.
     */
    public static class ListItemBean {
        private final Uri image;
        private final String title;
        private final boolean disabled;

        public ListItemBean(Uri image, String title, boolean disabled) {
            this.image = image;
            this.title = title;
            this.disabled = disabled;
        }

        public Uri getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
