/*
 * Adds view-type management and decorator hooks to ArcherCellAdapter. getItemViewType hands out an
 * integer to each new cell type and remembers the first cell seen for that type.
 * onCreateViewHolder then asks that cell to inflate the view, binding runs between the decorator's
 * pre and post hooks, and list changes are forwarded to the decorator. Both maps only grow for the
 * life of the adapter.
 */
package com.calverex.smart.personal.archer.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.personal.archer.IArcherGroupDecorator

open class DefaultArcherCellAdapter(private val groupDecorator: IArcherGroupDecorator? = null) :
    ArcherCellAdapter() {
    private val cellTypeToViewType: MutableMap<String, Int> = LinkedHashMap()
    private val viewTypeToCell: MutableMap<Int, IArcherCell?> = LinkedHashMap()
    /**
     * Next view type to hand out; it starts at 0 and goes up by one for each new cell type.
     */
    private var index = 0

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val cellType = item.cellType
        var viewType = cellTypeToViewType[cellType]
        if (viewType != null) return viewType
        // For example, types "a", "b", "a" in order get view types 0, 1 and then 0 again.
        viewType = index++
        cellTypeToViewType[cellType] = viewType
        // This first cell of the type creates the views for every later item of that type.
        viewTypeToCell[viewType] = item.cell
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        groupDecorator?.onPreBindViewHolder(currentList, holder, position)
        super.onBindViewHolder(holder, position)
        groupDecorator?.onPostBindViewHolder(currentList, holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = viewTypeToCell[viewType]
        // An unknown view type gets an empty placeholder view.
        val view: View = cell?.onCreateView(parent) ?: View(parent.context)
        return ArcherCellViewHolder(view)
    }

    public override fun onCurrentListChanged(
        previousList: MutableList<IArcherGroupDecorator.Item>,
        currentList: MutableList<IArcherGroupDecorator.Item>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // The decorator receives this adapter so it can send its own update notifications after
        // the new list is set.
        groupDecorator?.onCurrentListChanged(this, previousList, currentList)
    }
}
