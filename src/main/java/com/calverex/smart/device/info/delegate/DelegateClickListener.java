/*
 * Click handler for one list row that passes the click, the list and that row's position back to
 * DevInfoDelegate.
 */
package com.calverex.smart.device.info.delegate;

import android.view.View;

import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.List;

/**
 * 列表项及操作按钮的点击监听
 */
final class DelegateClickListener implements View.OnClickListener {

    private final DevInfoDelegate delegate;

    private final List<IThingItem> items;

    private final int position;

    /**
     * True for the row's operation button, which calls onOperationClick; false for the row body,
     * which calls onItemClick.
     */
    private final boolean operation;

    DelegateClickListener(DevInfoDelegate delegate, List<IThingItem> items, int position, boolean operation) {
        this.delegate = delegate;
        this.items = items;
        this.position = position;
        this.operation = operation;
    }

    @Override
    public final void onClick(View it) {
        if (operation) {
            delegate.onOperationClick(items, position, it);
        } else {
            delegate.onItemClick(items, position, it);
        }
    }
}
