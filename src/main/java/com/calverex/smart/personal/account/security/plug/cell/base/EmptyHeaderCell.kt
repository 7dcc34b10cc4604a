/*
 * Header cell whose holder wraps the baselist_delegate_empty layout. onCreate is overridden to do
 * nothing, so creation does not ask containerControl to update the cell as BaseArcherCell would.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.content.Context
import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import com.calverex.smart.uispecs.R

abstract class EmptyHeaderCell : BaseArcherCell<EmptyViewHolder>() {

    override fun onCreate(context: Context?) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder {
        val view = SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_empty, parent, false)
        return EmptyViewHolder(view)
    }
}
