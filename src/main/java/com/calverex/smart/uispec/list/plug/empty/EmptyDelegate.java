/*
 * Shows an EmptyBean row with the baselist_delegate_empty layout and no operator. The
 * EmptyViewHolder is filled from the bean and a Context.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {

    /**
     * Shadows the base class's protected mContext with the same constructor value;
     * updateViewHolder reads this copy.
     */
    private Context mContext;

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_empty;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        return uiItemBean instanceof EmptyBean;
    }

    public EmptyDelegate(Context context) {
        super(context);
        mContext = context;
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        // A null operator makes onBindViewHolder skip listenerBind for these rows.
        return null;
    }

    @Override
    public EmptyViewHolder generateViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void updateViewHolder(EmptyViewHolder holder, EmptyBean bean) {
        holder.update(mContext, bean);
    }
}
