/*
 * Binds CheckBoxTextBean items to CheckBoxTextViewHolder rows built from the
 * personal_activity_dark_mode_item layout. The delegate claims beans by type, creates holders and
 * updates them from beans. It also hands out one shared operator that wires each holder's row
 * click to the listener stored here. The operator reads the field only when a click happens, so a
 * listener set later still reaches rows that are already wired.
 */
package com.calverex.smart.personal.setting.dark.plug

import android.content.Context
import android.view.View
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class CheckBoxTextUIDelegate(context: Context) :
    BaseUIDelegate<CheckBoxTextBean, CheckBoxTextViewHolder>(context) {
    private var mOnItemClickListener: ((bean: CheckBoxTextBean?) -> (Unit))? = null

    // Forwards item clicks of every view holder to the listener set on this delegate
    private val mOperator: IOperator<*> = IOperator<CheckBoxTextViewHolder> { viewHolder ->
        viewHolder?.setOnItemClickListener {
            mOnItemClickListener?.invoke(it)
        }
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(
        viewHolder: CheckBoxTextViewHolder?,
        dataBean: CheckBoxTextBean?
    ) {
        viewHolder?.update(dataBean!!)
    }

    override fun generateViewHolder(view: View?): CheckBoxTextViewHolder {
        return CheckBoxTextViewHolder(view!!)
    }

    fun setOnItemClickListener(listener: ((bean: CheckBoxTextBean?) -> (Unit))?) {
        mOnItemClickListener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_activity_dark_mode_item
    }

    /**
     * Only CheckBoxTextBean instances are handled by this delegate; other beans are left to other
     * delegates.
     */
    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is CheckBoxTextBean
    }

}
