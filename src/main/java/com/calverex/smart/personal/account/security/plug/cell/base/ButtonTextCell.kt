/*
 * Supplies holders for text-with-button cells by inflating baselist_delegate_text_button2 without
 * attaching it to the parent. Subclasses only implement onBindViewHolder.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispecs.R

abstract class ButtonTextCell : BaseArcherCell<ButtonTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ButtonTextViewHolder {
        val view = SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_button2, parent, false)
        return ButtonTextViewHolder(view)
    }
}
