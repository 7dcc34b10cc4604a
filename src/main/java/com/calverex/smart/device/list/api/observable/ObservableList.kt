/*
 * Registered OnListChangedCallback objects get one method per kind of change, each with the
 * sending list (nullable) and, except onChanged, the start position and count of the affected
 * range.
 */
package com.calverex.smart.device.list.api.observable

/** A list that tells its callbacks of each change. */
interface ObservableList<T> : MutableList<T> {
    /**
     * The out projection accepts a callback typed for any subtype of ObservableList<T>.
     */
    fun addOnListChangedCallback(callback: OnListChangedCallback<out ObservableList<T>>)

    fun removeOnListChangedCallback(callback: OnListChangedCallback<out ObservableList<T>>)

    abstract class OnListChangedCallback<T : ObservableList<*>> {
        abstract fun onChanged(sender: T?)
        abstract fun onItemRangeChanged(sender: T?, positionStart: Int, itemCount: Int)
        abstract fun onItemRangeInserted(sender: T?, positionStart: Int, itemCount: Int)
        abstract fun onItemRangeMoved(sender: T?, fromPosition: Int, toPosition: Int, itemCount: Int)
        abstract fun onItemRangeRemoved(sender: T?, positionStart: Int, itemCount: Int)
    }
}
