/*
 * Base for text rows with a switch. onCreateViewHolder inflates baselist_delegate_text_switch2,
 * unattached, and wraps it in a SwitchTextViewHolder for subclasses to bind.
 */
package com.calverex.smart.personal.about.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * @description: 参照Android使用 SwitchCell 方式使用
 */
abstract class SwitchTextCell : BaseArcherCell<SwitchTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SwitchTextViewHolder {
        return SwitchTextViewHolder(
            SdkHelpers.layoutInflaterOf(parent).inflate(R.layout.baselist_delegate_text_switch2, parent, false)
        )
    }

}
