/*
 * Cell base for a blank spacer row, built on the empty-view holder.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

import android.content.Context
import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import com.calverex.smart.uispecs.R

abstract class EmptyHeaderCell : BaseArcherCell<EmptyViewHolder>() {
    /**
     * Left empty, so creating this cell never calls containerControl.updateCell as the base class
     * does.
     */
    override fun onCreate(context: Context?) {}

    /**
     * Inflated unattached, as RecyclerView adds item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_empty, parent, false)
        )
    }
}
