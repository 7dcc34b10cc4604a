/*
 * Base for cells that show this module's empty view-group layout through an EmptyViewHolder. Its
 * empty onCreate replaces the base one, so no rebind is requested when the cell is created.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder

abstract class PlaceholderCell : BaseArcherCell<EmptyViewHolder>() {

    override fun onCreate(context: Context?) {

    }

    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.baselist_delegate_view_group_empty, parent, false)
        )
    }
}
