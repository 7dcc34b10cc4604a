/*
 * Lets the base list framework show EmptyTextBean items. It supplies the empty-text layout, claims
 * only beans of type EmptyTextBean, builds an EmptyTextViewHolder for each inflated view and
 * passes binding to that holder's update. Click handling goes to a private Clickable instance.
 */
package com.calverex.smart.personal.account.security.plug.plug

import android.content.Context
import android.view.View
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble

class EmptyTextUIDelegate(mContext: Context) : BaseUIDelegate<EmptyTextBean, EmptyTextViewHolder>(mContext) {
    override fun getLayoutResId(): Int {
        return R.layout.baselist_delegate_empty_text
    }

    override fun updateViewHolder(viewHolder: EmptyTextViewHolder, dataBean: EmptyTextBean) {
        viewHolder.update(dataBean)
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is EmptyTextBean
    }

    override fun generateViewHolder(view: View): EmptyTextViewHolder {
        return EmptyTextViewHolder(view)
    }

    private val mClickAble : IClickAble = Clickable()

    override fun generateOperator() = mClickAble.generateOperator()

    /**
     * The listener is stored on the same Clickable whose operator generateOperator returns, so it
     * belongs to that operator.
     */
    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }
}
