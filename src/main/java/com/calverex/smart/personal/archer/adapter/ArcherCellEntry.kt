/*
 * A list item that builds its group, group name and cell type from two name-and-object pairs, and
 * exposes the cell with any DelegateCell wrapper removed.
 */
package com.calverex.smart.personal.archer.adapter

import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.personal.archer.IArcherGroupDecorator

data class ArcherCellEntry(
    val groupPair: Pair<String, IArcherGroup?>,
    val cellPair: Pair<String, IArcherCell>,
    override val isCell: Boolean = true,
    var show: Boolean = false,
    override var version: Int = 0,
    override val isHeaderOrFooter: Boolean = !isCell,
    override val group: IArcherGroup? = groupPair.second,
    override val cellType: String = cellPair.first
):IArcherGroupDecorator.Item {
    /**
     * When the group is null, the group name is null even if the pair holds a name.
     */
    override val groupName: String?
        get() = if (groupPair.second == null) null else groupPair.first

    override val cell: IArcherCell
        get() {
            val cell = cellPair.second
            return if (cell is DelegateCell) {
                cell.cell
            } else cell
        }
}
