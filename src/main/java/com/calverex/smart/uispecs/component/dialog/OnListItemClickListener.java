package com.calverex.smart.uispecs.component.dialog;

import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;

/** Hears a tap on a row of a {@link ContentListItemManager}. */
public interface OnListItemClickListener {
    void onItemClick(ContentTypeListItem.ListItemBean bean);
}
