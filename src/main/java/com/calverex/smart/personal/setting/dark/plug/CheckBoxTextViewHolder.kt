/*
 * Holds one row for a selectable text item, showing the bean's text and mirroring bean.isOpen on a
 * CheckBoxWithAnim. The check box is made non-clickable and non-focusable, so taps go to the row
 * instead. update stores the bean in the box's tag, and the row click listener reads it back from
 * there. A click on a row whose bean is already open is dropped, so only choosing a different
 * option is reported.
 */
package com.calverex.smart.personal.setting.dark.plug

import android.view.View
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

class CheckBoxTextViewHolder(itemView: View) : AbsTextViewHolder<CheckBoxTextBean>(itemView) {

    val titleView: TextView? = itemView.findViewById<View>(R.id.tv_title_delegate) as TextView
    private val checkBox: CheckBoxWithAnim? = itemView.findViewById<View>(R.id.ck_img) as CheckBoxWithAnim

    init {
        checkBox?.isClickable = false
        checkBox?.isFocusable = false
    }

    fun getsSb(): CheckBoxWithAnim? {
        return checkBox
    }

    override fun update(dataBean: CheckBoxTextBean) {
        super.update(dataBean)

        checkBox?.tag = dataBean
        titleView?.text = dataBean.text
        // Writes isChecked only when it differs from bean.isOpen; for example, open=true with the
        // box already checked leaves the box untouched.
        if (dataBean.isOpen) {
            if (!checkBox?.isChecked!!) {
                checkBox?.isChecked = dataBean.isOpen
            }
        } else {
            if (checkBox?.isChecked!!) {
                checkBox?.isChecked = dataBean.isOpen
            }
        }
    }

    fun setOnItemClickListener(listener: ((bean: CheckBoxTextBean?) -> (Unit))?) {
        itemView.setOnClickListener {
            val bean = checkBox?.tag as? CheckBoxTextBean
            // An item that is already selected does not report a click
            if (bean?.isOpen == true) {
                return@setOnClickListener
            }
            listener?.invoke(bean)
        }
    }

}
