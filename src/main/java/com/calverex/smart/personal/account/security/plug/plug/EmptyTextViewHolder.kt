/*
 * Shows an EmptyTextBean's text in the tv_empty_content view. The base class update runs first,
 * then the text is set.
 */
package com.calverex.smart.personal.account.security.plug.plug

import android.view.View
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class EmptyTextViewHolder(itemView: View) :
    AbsTextViewHolder<EmptyTextBean>(itemView) {
    private val textContent: TextView = itemView.findViewById(R.id.tv_empty_content)

    override fun update(dataBean: EmptyTextBean) {
        super.update(dataBean)
        textContent.text = dataBean.textContent
    }
}
