/*
 * Supplies holders for clickable cells with a subtitle by inflating
 * baselist_delegate_text_clickable_subtitle2 unattached. It wraps the view in SubTitleViewHolder,
 * and subclasses do the binding.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.R

abstract class SubTitleClickableCell : BaseArcherCell<SubTitleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): SubTitleViewHolder {
        val view =
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_clickable_subtitle2, parent, false)
        return SubTitleViewHolder(view)
    }
}
