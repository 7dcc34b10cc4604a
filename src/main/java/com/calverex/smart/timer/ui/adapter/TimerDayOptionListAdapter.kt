/*
 * Adapter for the repeat-day list: each Int item is drawn by TimerDayOptionViewHolder.parseData
 * together with the current option string, and row clicks are forwarded to one external listener.
 * The option is only stored by setMOption, so the caller must notify the adapter for rows to
 * redraw.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.timer.ui.adapter.holder.TimerDayOptionViewHolder
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter

/**
 * 重复设置列表适配器：根据数据匹配view进行绘画
 */
class TimerDayOptionListAdapter(context: Context?, resId: Int, items: List<Int>) :
    BaseArrayAdapter<Int, TimerDayOptionViewHolder>(context, resId, items) {
    /**
     * Passed to every row at bind time and replaced only through setMOption.
     */
    private var mOption: String = ""

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: TimerDayOptionViewHolder, position: Int) {
        val item: Int = mData[position]
        holder.parseData(item, mOption, position)
        // The position is captured at bind time, so the listener receives the row's index as of
        // its last bind; with no listener set, clicks do nothing.
        holder.itemView.setOnClickListener { v: View ->
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(this@TimerDayOptionListAdapter, v, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerDayOptionViewHolder {
        val rootView = mInflater.inflate(mResource, parent, false)
        return TimerDayOptionViewHolder(rootView)
    }

    fun setMOption(option: String) {
        this.mOption = option
    }

    fun getMOption(): String {
        return mOption
    }

    fun interface OnItemClickListener {
        fun onItemClick(
            adapter: TimerDayOptionListAdapter,
            itemView: View,
            position: Int
        )
    }

    fun getMOnItemClickListener(): OnItemClickListener? {
        return mOnItemClickListener
    }

    fun setMOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }
}
