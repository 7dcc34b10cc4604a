/*
 * Delegate for rows showing a title and a subtitle with a trailing arrow, bound from
 * SubTitleClickableBean into SubTitleViewHolder. Click handling goes through a Clickable helper
 * created in the constructor: setOnTextItemClickListener passes the listener to it, and
 * generateOperator returns its operator.
 */
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;
import com.calverex.smart.uispecs.R;

public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleViewHolder> {

    @Override
    public void updateViewHolder(SubTitleViewHolder holder, SubTitleClickableBean position) {
        holder.update(position);
    }

    /**
     * Assigned only in the constructor and never null afterwards, which generateOperator and
     * setOnTextItemClickListener both rely on.
     */
    private IClickAble mClickable;

    public SubTitleClickableUIDelegate(Context context) {
        super(context);
        mClickable = new Clickable();
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    public SubTitleViewHolder generateViewHolder(View view) {
        return new SubTitleViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable_subtitle;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof SubTitleClickableBean; 
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }
}
