/*
 * Binds a RecyclerView adapter to an ObservableList by registering a callback at construction. The
 * callback forwards each list change to the matching notify call, so the view updates as the list
 * mutates. Item count and binding read the list directly. Subclasses bind each row through an
 * overload that also receives that row's item.
 */
package com.calverex.smart.device.list.api.observable

import androidx.recyclerview.widget.RecyclerView

abstract class ObservableListAdapter<T, VH: RecyclerView.ViewHolder>(val list: ObservableList<T>): RecyclerView.Adapter<VH>() {

    private val callback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {

        // A generic change reports no positions, so every row is invalidated.
        override fun onChanged(sender: ObservableList<T>?) {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    init {
        list.addOnListChangedCallback(callback)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * This is final so subclasses cannot skip the lookup: the item at the position is fetched from
     * the list before delegating.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, list[position], position)
    }

    abstract fun onBindViewHolder(holder: VH, data: T, position: Int)

}
