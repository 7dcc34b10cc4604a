/*
 * Binds SwitchMultiTextBean items to SwitchMultiTextViewHolder rows that show a title, a subtitle
 * and a switch. The operator installs one shared checked-change listener on every holder. When a
 * switch flips, the listener casts the button's tag back to its bean, writes the new state into
 * bean.isOpen, records the button on the bean and notifies the OnSwitchMultiListener set here. The
 * tag is set by the holder's update, so a holder must be updated before its switch is toggled.
 */
package com.calverex.smart.personal.setting.dark.plug

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class SwitchMultiTextUIDelegate(context: Context) :
    BaseUIDelegate<SwitchMultiTextBean, SwitchMultiTextViewHolder>(context) {
    private var mOnSwitchListener: OnSwitchMultiListener? = null

    // Stores the new state on the bean bound to the switch and reports it
    private val mSwitchListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { button, checked ->
            val bean = button.tag as SwitchMultiTextBean
            // Written before the callback runs, so the listener sees the new state on the bean.
            bean.isOpen = checked
            bean.setmButton(button)
            mOnSwitchListener?.onSwitchChanged(bean)
        }

    private val mOperator: IOperator<*> = IOperator<SwitchMultiTextViewHolder> { viewHolder ->
        viewHolder?.updateSwitchListener(mSwitchListener)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(
        viewHolder: SwitchMultiTextViewHolder?,
        dataBean: SwitchMultiTextBean?
    ) {
        viewHolder?.update(dataBean!!)
    }

    override fun generateViewHolder(view: View?): SwitchMultiTextViewHolder {
        return SwitchMultiTextViewHolder(view!!)
    }

    fun setOnSwitchListener(mOnSwitchListener: OnSwitchMultiListener?) {
        this.mOnSwitchListener = mOnSwitchListener
    }

    override fun getLayoutResId(): Int {
        return R.layout.baselist_delegate_multi_text_switch
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is SwitchMultiTextBean
    }
}
