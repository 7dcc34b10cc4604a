/*
 * Renders ButtonTextBean rows with the baselist_delegate_text_button layout and routes their
 * clicks through a Clickable owned by this delegate. setOnTextItemClickListener stores the
 * listener in that Clickable. generateOperator asks the Clickable for the IOperator that the base
 * class binds to each holder before the row is filled.
 */
package com.calverex.smart.uispec.list.plug.text.button;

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

public class ButtonTextUIDelegate extends BaseUIDelegate<ButtonTextBean, ButtonTextViewHolder> {

    private IClickAble mClickAble;

    public ButtonTextUIDelegate(Context context) {
        super(context);
        mClickAble = new Clickable();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_button;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        return uiItemBean instanceof ButtonTextBean;
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        // The base class calls this on every bind, so each bind uses whatever operator the
        // Clickable hands out at that moment.
        return mClickAble.generateOperator();
    }

    @Override
    public ButtonTextViewHolder generateViewHolder(View view) {
        return new ButtonTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
        // Re-sent on each bind, so a holder gets the current mHolderViewListener even if the
        // listener changed after the holder was created.
        holder.setHoldViewInterface(mHolderViewListener);
        holder.update(bean);
    }
}
