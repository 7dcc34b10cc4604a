/*
 * Subclasses call super.update first, so the bean is kept in mData and set as the row view's tag
 * before they bind their own views; getData returns the last bean bound.
 */
package com.calverex.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

/** Holder of a text row: the row view carries its bean, for the click operator. */
public abstract class AbsTextViewHolder<T extends IUIItemBean> extends RecyclerView.ViewHolder {
    /**
     * Set through setHoldViewInterface; this class only stores it for subclasses.
     */
    protected BaseUIDelegate.HolderViewListener mHolderViewListener;
    protected T mData;

    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener listener) {
        mHolderViewListener = listener;
    }

    public void update(T data) {
        mData = data;
        itemView.setTag(data);
    }

    public T getData() {
        return mData;
    }
}
