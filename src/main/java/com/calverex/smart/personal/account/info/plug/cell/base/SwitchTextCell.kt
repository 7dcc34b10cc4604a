/*
 * Cell base that supplies the holder for a text row with a switch, so subclasses only bind it.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.uispecs.R

abstract class SwitchTextCell : BaseArcherCell<SwitchTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): SwitchTextViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view later.
        return SwitchTextViewHolder(
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_switch2, parent, false)
        )
    }

}
