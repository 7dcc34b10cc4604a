/*
 * Base for cells that show the empty layout from the uispecs module through an EmptyViewHolder.
 * Its empty onCreate replaces the base one, so no rebind is requested when the cell is created.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import com.calverex.smart.uispecs.R

abstract class EmptyHeaderCell : BaseArcherCell<EmptyViewHolder>() {

    override fun onCreate(context: Context?) {

    }

    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.baselist_delegate_empty, parent, false)
        )
    }
}
