/*
 * Renders SubHeadingTextBean items as subheading rows that get no operator, since generateOperator
 * returns null. updateViewHolder forwards the constructor's context together with each bean to the
 * holder.
 */
package com.calverex.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class SubHeadingDelegate extends BaseUIDelegate<SubHeadingTextBean, SubHeadingViewHolder> {

    private Context mContext;

    @Override
    public void updateViewHolder(SubHeadingViewHolder holder, SubHeadingTextBean position) {
        holder.update(mContext, position);
    }

    public SubHeadingDelegate(Context context) {
        super(context);
        // Kept in a field of its own as well as passed to super, because updateViewHolder hands
        // this context to every holder update.
        mContext = context;
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        return null;
    }

    @Override
    public SubHeadingViewHolder generateViewHolder(View view) {
        return new SubHeadingViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_subheading;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof SubHeadingTextBean;
    }
}
