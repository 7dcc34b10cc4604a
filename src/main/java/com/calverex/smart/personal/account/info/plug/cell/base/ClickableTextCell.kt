/*
 * Cell base that supplies the holder for a clickable text row, leaving only onBindViewHolder to
 * subclasses.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.R

abstract class ClickableTextCell : BaseArcherCell<ClickableTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        // The view is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds it.
        return ClickableTextViewHolder(
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_clickable2, parent, false)
        )
    }
}
