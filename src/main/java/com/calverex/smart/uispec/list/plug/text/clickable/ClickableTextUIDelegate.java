/*
 * Binds ClickableTextBean items to a ClickableTextViewHolder built from the clickable text layout,
 * and hands click handling to a Clickable helper. isUIItemBeanYouT claims an item by its runtime
 * type, generateViewHolder wraps the inflated view, and updateViewHolder passes the bean to the
 * holder. generateOperator and setOnTextItemClickListener both go through the same helper object.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispecs.R;

public class ClickableTextUIDelegate extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {
    private IClickAble mClickable;

    @Override
    public void updateViewHolder(ClickableTextViewHolder holder, ClickableTextBean position) {
        holder.update(position);
    }

    public ClickableTextUIDelegate(Context context) {
        super(context);

        // Created here because generateOperator and setOnTextItemClickListener both dereference
        // this field, and nothing else assigns it.
        mClickable = new Clickable();
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    public ClickableTextViewHolder generateViewHolder(View view) {
        return new ClickableTextViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof ClickableTextBean;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }
}
