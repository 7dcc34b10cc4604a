/*
 * A ListAdapter that diffs items with DefaultDiffer and binds each row by handing its view to the
 * item's cell, after tagging the view with the cell type and the cell.
 */
package com.calverex.smart.personal.archer.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.personal.archer.IArcherGroupDecorator
import com.calverex.smart.personal.archer.R

abstract class ArcherCellAdapter :
    ListAdapter<IArcherGroupDecorator.Item, RecyclerView.ViewHolder>(DefaultDiffer()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        var cell: IArcherCell = item.cell
        // Only one DelegateCell layer is unwrapped, so the tags and the binding use the inner
        // cell.
        if (cell is DelegateCell) {
            cell = cell.cell
        }
        // The tags let code that holds only the view find out its type and cell.
        holder.itemView.setTag(R.id.thing_archer_view_cell_type, item.cellType)
        holder.itemView.setTag(R.id.thing_archer_view_cell, cell)
        cell.onBindView(holder.itemView)
    }
}
