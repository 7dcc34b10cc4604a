/*
 * Header cell whose holder wraps baselist_delegate_empty_text from the setting plug resources. Its
 * empty onCreate replaces the base behaviour, so creation does not ask containerControl for an
 * update.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.content.Context
import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextViewHolder
import com.calverex.smart.personal.setting.plug.R

abstract class EmptyTextHeaderCell : BaseArcherCell<EmptyTextViewHolder>() {

    override fun onCreate(context: Context?) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): EmptyTextViewHolder {
        val view = SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_empty_text, parent, false)
        return EmptyTextViewHolder(view)
    }
}
