/*
 * Describes list items that pair a cell with its optional group, plus hooks an adapter calls when
 * its list changes and around each bind. Every hook has a default, so implementers override only
 * what they need.
 */
package com.calverex.smart.personal.archer

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup

interface IArcherGroupDecorator {
    interface Item {
        /**
         * 条目类型
         */
        val cellType: String

        /**
         * 条目内容
         */
        val cell: IArcherCell

        /**
         * 是否为条目
         */
        val isCell: Boolean

        /**
         * 版本号，用于 diff 刷新
         */
        val version: Int

        /**
         * In ArcherCellEntry this is the opposite of isCell unless it is set explicitly.
         */
        val isHeaderOrFooter: Boolean

        /**
         * groupName is null whenever group is null.
         */
        val group: IArcherGroup?
        val groupName: String?
    }

    /**
     * 列表变化时回调
     */
    fun onCurrentListChanged(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        previousList: List<Item>,
        currentList: List<Item>
    ) {
    }

    /**
     * The default makes every item span the full row of a grid.
     */
    fun getSpanSize(items: List<Item>, localPosition: Int, globalPosition: Int, spanCount: Int): Int{
        return spanCount
    }

    /**
     * Called before the cell binds its view, so decoration set here can be overwritten by the
     * cell.
     */
    fun onPreBindViewHolder(
        items: List<Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
    }

    fun onPostBindViewHolder(
        items: List<Item>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
    }
}
