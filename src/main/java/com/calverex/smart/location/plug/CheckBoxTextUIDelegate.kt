/*
 * Binds CheckBoxTextBean items to CheckBoxTextViewHolder rows in a list. The operator gives each
 * holder it receives one shared click listener. A click on an unselected row marks that bean
 * selected and passes it to the registered OnCheckBoxChangedListener. A click on a row that is
 * already selected does nothing.
 */
package com.calverex.smart.location.plug

import android.content.Context
import android.view.View
import com.calverex.smart.location.ui.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class CheckBoxTextUIDelegate(context: Context) :
    BaseUIDelegate<CheckBoxTextBean, CheckBoxTextViewHolder>(context) {
    private var mOnSwitchListener: OnCheckBoxChangedListener? = null
    private val mSelectListener = View.OnClickListener { view ->
        val itemBean = view.tag as CheckBoxTextBean
        // Only the clicked bean's flag is set here and other rows are left as they are, so the
        // listener must rebuild or refresh the list.
        if (!itemBean.isSelect) {
            itemBean.isSelect = true
            if (mOnSwitchListener != null) {
                mOnSwitchListener?.onSelectChanged(itemBean)
            }
        }
    }

    /**
     * Handed out by generateOperator, and it attaches mSelectListener to whichever holder it is
     * given.
     */
    private val mOperator: IOperator<*> = IOperator<CheckBoxTextViewHolder> { holder -> attachListener(holder) }

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is CheckBoxTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.thing_activity_location_access_settings_item
    }

    override fun generateViewHolder(itemView: View?): CheckBoxTextViewHolder {
        return CheckBoxTextViewHolder(itemView!!)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    fun setCheckBoxChangedListener(onSwitchListener: OnCheckBoxChangedListener?) {
        mOnSwitchListener = onSwitchListener
    }

    override fun updateViewHolder(holder: CheckBoxTextViewHolder?, dataBean: CheckBoxTextBean?) {
        holder?.update(dataBean!!)
    }

    private fun attachListener(holder: CheckBoxTextViewHolder?) {
        holder?.setListener(mSelectListener)
    }
}
