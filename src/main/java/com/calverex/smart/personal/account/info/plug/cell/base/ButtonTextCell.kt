/*
 * Cell base that supplies the holder for a text-with-button row, so subclasses only write
 * onBindViewHolder.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispecs.R

abstract class ButtonTextCell : BaseArcherCell<ButtonTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ButtonTextViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        return ButtonTextViewHolder(
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_button2, parent, false)
        )
    }
}
