/*
 * Delegate for IconTitleBean rows that declares ClickableTextViewHolder as its holder type but
 * actually creates IconTitleViewHolder, a subclass that adds an icon. As in the plain clickable
 * text delegate, click handling goes through a Clickable helper made in the constructor, so
 * generateOperator and setOnTextItemClickListener share one object. The image-click layout has to
 * contain every view id both holder classes look up.
 */
package com.calverex.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;
import com.calverex.smart.uispecs.R;

public class IconTitleUIDelegate extends BaseUIDelegate<IconTitleBean, ClickableTextViewHolder> {

    private IClickAble mClickable;

    @Override
    public void updateViewHolder(ClickableTextViewHolder holder, IconTitleBean position) {
        // update takes a ClickableTextBean, but the holder made by generateViewHolder is an
        // IconTitleViewHolder, whose override also sets the icon when the bean is an
        // IconTitleBean.
        holder.update(position);
    }

    public IconTitleUIDelegate(Context context) {
        super(context);

        mClickable = new Clickable();
    }

    @Nullable
    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    public IconTitleViewHolder generateViewHolder(View view) {
        // The narrower return type is allowed because IconTitleViewHolder extends
        // ClickableTextViewHolder; mContext is the base class field, used by the holder to resolve
        // its color filter.
        return new IconTitleViewHolder(mContext, view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_image_click;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof IconTitleBean;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }
}
