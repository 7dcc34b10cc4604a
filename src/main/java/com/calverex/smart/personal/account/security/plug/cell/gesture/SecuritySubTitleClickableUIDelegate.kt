package com.calverex.smart.personal.account.security.plug.cell.gesture

import android.content.Context
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate

/** The account page's title-and-subtitle rows: a click hands on the list's context and the row's bean. */
class SecuritySubTitleClickableUIDelegate(private val context: Context) : SubTitleClickableUIDelegate(context) {
    fun interface OnSubTitleItemClickListener {
        fun onItemClick(context: Context, bean: SubTitleClickableBean)
    }

    fun setOnTextItemClickListener(listener: OnSubTitleItemClickListener) {
        setOnTextItemClickListener { bean -> listener.onItemClick(context, bean as SubTitleClickableBean) }
    }
}
