/*
 * Base for cells drawn as a text row with a switch: it inflates the shared text-switch layout and
 * wraps it in a SwitchTextViewHolder.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.uispecs.R

abstract class SwitchTextCell : BaseArcherCell<SwitchTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SwitchTextViewHolder {
        // The parent is passed only for layout params; false leaves attaching the row to the list.
        val itemView = SdkHelpers
            .inflaterFrom(parent)
            .inflate(R.layout.baselist_delegate_text_switch2,parent,false)
        return SwitchTextViewHolder(itemView);
    }

}
