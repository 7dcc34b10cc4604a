/*
 * Lets the base list framework show MultiTextBean items with the click-text-with-description
 * layout. It claims only beans of type MultiTextBean, creates a MultiTextViewHolder for each
 * inflated view and passes binding to that holder's update. Clicks are handled by a private
 * Clickable.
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

class MultiTextUIDelegate(mContext: Context) : BaseUIDelegate<MultiTextBean, MultiTextViewHolder>(mContext) {
    override fun getLayoutResId(): Int {
        return R.layout.baselist_delegate_click_text_desc
    }

    override fun updateViewHolder(viewHolder: MultiTextViewHolder, dataBean: MultiTextBean) {
        viewHolder.update(dataBean)
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is MultiTextBean
    }

    override fun generateViewHolder(view: View): MultiTextViewHolder {
        return MultiTextViewHolder(view)
    }

    private val mClickAble: IClickAble = Clickable()

    override fun generateOperator() = mClickAble.generateOperator()

    /**
     * The listener is set on the same Clickable whose operator generateOperator returns, so it
     * belongs to that operator.
     */
    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }
}
