/*
 * Lists the weekday rows and passes each row the shared selection string. Taps go to whoever is
 * set as the click listener. Rows are built from the given layout, and the label and selection
 * icon are filled in by TimerDayOptionViewHolder.
 */
package com.calverex.smart.device.restart.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter

class TimerDayOptionListAdapter(
    context: Context?,
    @LayoutRes resource: Int,
    list: List<Int>
) : BaseArrayAdapter<Int, TimerDayOptionViewHolder>(context, resource, list) {

    interface OnItemClickListener {
        fun onItemClick(adapter: TimerDayOptionListAdapter, itemView:View, position: Int)
    }

    /**
     * Set by the activity to the ViewModel, and null until then, so earlier taps are ignored.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    /**
     * This is the seven-character '0'/'1' selection. While it is empty, rows keep whatever icon
     * the layout gives them.
     */
    var mOption = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerDayOptionViewHolder {
        return TimerDayOptionViewHolder(
            mInflater.inflate(mResource, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TimerDayOptionViewHolder, position: Int) {
        holder.parseData(mData[position], mOption, position)
        // The listener is set again on every bind, so the position it captures matches the row
        // currently shown.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mOnItemClickListener?.onItemClick(this, it, position)
        })
    }
}
