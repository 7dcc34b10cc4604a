/*
 * Supplies holders for clickable text cells by inflating baselist_delegate_text_clickable2 without
 * attaching it to the parent. It wraps the view in ClickableTextViewHolder, and binding is left to
 * subclasses.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.R

abstract class ClickableTextCell : BaseArcherCell<ClickableTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        val view = SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_clickable2, parent, false)
        return ClickableTextViewHolder(view)
    }
}
