/*
 * Supplies holders for cells with text and a description by inflating
 * baselist_delegate_click_text_desc unattached. It wraps the view in MultiTextViewHolder for
 * subclasses to bind.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.personal.account.security.plug.plug.MultiTextViewHolder
import com.calverex.smart.personal.setting.plug.R

abstract class MultiTextCell : BaseArcherCell<MultiTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): MultiTextViewHolder {
        val view =
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_click_text_desc, parent, false)
        return MultiTextViewHolder(view)
    }
}
