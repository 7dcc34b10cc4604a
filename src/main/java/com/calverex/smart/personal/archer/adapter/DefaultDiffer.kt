/*
 * Tells DiffUtil that two items are the same row when they hold the identical cell instance, and
 * that the row is unchanged while the version stays the same.
 */
package com.calverex.smart.personal.archer.adapter

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.personal.archer.IArcherGroupDecorator

class DefaultDiffer :
    DiffUtil.ItemCallback<IArcherGroupDecorator.Item>() {
    override fun areItemsTheSame(
        oldItem: IArcherGroupDecorator.Item,
        newItem: IArcherGroupDecorator.Item
    ): Boolean {
        // Compares by reference, so an equal but newly created cell is treated as a remove and an
        // insert.
        return oldItem.cell === newItem.cell
    }

    override fun areContentsTheSame(
        oldItem: IArcherGroupDecorator.Item,
        newItem: IArcherGroupDecorator.Item
    ): Boolean {
        // Raising version on an item forces a rebind of that row even when nothing else changed.
        return oldItem.version == newItem.version
    }
}
