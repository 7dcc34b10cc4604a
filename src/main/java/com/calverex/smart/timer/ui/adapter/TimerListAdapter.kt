/*
 * Binds timers to rows: 12- or 24-hour time, repeat text, a description of the data points each
 * sets, its alias and a switch. setData parses each timer's JSON value and, with enableFilter,
 * keeps only timers whose keys match a dpId of dpBeans, so setDpBean must run before setData.
 * Switch, click and long-click events go out through the listeners; the switch does not change
 * itself but waits for the caller to rebind.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.ui.R
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.bean.AlarmDpBean

/**
 * The timers of a device or group: time, repeat days, what each sets, its remark and an on/off
 * switch. With enableFilter only the timers that set a data point of dpBeans are listed.
 */
class TimerListAdapter(
    context: Context,
    resource: Int,
    list: List<AlarmTimerBean>,
    private val is12Hour: Boolean,
    private val enableFilter: Boolean
) : BaseArrayAdapter<AlarmTimerBean, TimerListAdapter.TimerHolder>(context, resource, list) {

    fun interface OnModifyTimerListener {
        /**
         * status is 1 when the user turned the switch on and 0 when off.
         */
        fun modifyTimer(alarmTimerBean: AlarmTimerBean?, status: Int)
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Read both by setData's filter and by describe; setting it later does not refilter rows
     * already set.
     */
    private var dpBeans: List<AlarmDpBean> = emptyList()
    private var devId: String? = null
    private var groupId: Long = 0
    private var modifyListener: OnModifyTimerListener? = null
    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemClickListener? = null

    fun setDpBean(beans: List<AlarmDpBean>?) {
        dpBeans = beans ?: emptyList()
    }

    fun setDevId(id: String) {
        devId = id
    }

    fun setGroupId(id: Long) {
        groupId = id
    }

    fun setOnModifyTimerListener(listener: OnModifyTimerListener?) {
        modifyListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemClickListener) {
        longClickListener = listener
    }

    override fun setData(data: List<AlarmTimerBean>?) {
        // Example: dpBeans ids {"1","20"}; a timer valued {"1":true} is kept and one valued
        // {"3":5} is dropped. null data stays null.
        val ids = dpBeans.mapNotNull { it.dpId }.toSet()
        super.setData(if (enableFilter) data?.filter { timer -> dpsOf(timer).keys.any { it in ids } } else data)
    }

    /** Shows the timer's new on/off state. */
    fun setSwitchButtonChecked(timer: AlarmTimerBean) {
        // Finds the row by equals and rebinds it, so the switch is set again from timer.status.
        notifyItemChanged(mData.indexOf(timer))
    }

    fun deleteData(timer: AlarmTimerBean) {
        val index = mData.indexOf(timer)
        // Only a timer found in the list is removed; notifyItemRemoved updates just that row.
        if (index >= 0) {
            mData.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * A null or empty value yields no data points; otherwise the JSON object is parsed again on
     * every call.
     */
    private fun dpsOf(timer: AlarmTimerBean): Map<String, Any?> =
        if (timer.value.isNullOrEmpty()) emptyMap() else JSON.parseObject(timer.value)

    /** "Name: value" for each data point the timer sets, by the names the panel gave. */
    private fun describe(timer: AlarmTimerBean): String = dpsOf(timer).map { (id, value) ->
        val dp = dpBeans.firstOrNull { it.dpId == id }
        // The value is looked up among rangeKeys; its position picks the label in rangeValues.
        val index = dp?.rangeKeys?.indexOf(value) ?: -1
        // Example: rangeKeys ["0","1"], rangeValues ["Off","On"], value "1" gives "On"; an unknown
        // data point, a missing key or too short a rangeValues shows the raw value.
        val name = if (dp != null && index >= 0 && index < dp.rangeValues.size) dp.rangeValues[index] else value.toString()
        "${dp?.dpName ?: id}: $name"
    }.joinToString(", ")

    private fun showTime(time: String?): String {
        // In 24-hour mode, or for an empty time, the text is shown unchanged.
        if (!is12Hour || time.isNullOrEmpty()) return time ?: ""
        // Expects "H:m". Example: "13:30" gives "01:30 PM", "00:05" gives "12:05 AM", "12:00"
        // gives "12:00 PM".
        val (h, m) = time.split(":").map { it.toInt() }
        return String.format("%02d:%02d %s", if (h % 12 == 0) 12 else h % 12, m, if (h < 12) "AM" else "PM")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerHolder =
        TimerHolder(mInflater.inflate(mResource, parent, false))

    override fun onBindViewHolder(holder: TimerHolder, position: Int) {
        val timer = mData[position]
        holder.time.text = showTime(timer.time)
        holder.repeat.text = CommonUtil.getRepeatString(mContext, timer.loops)
        holder.dps.text = describe(timer)
        holder.remark.text = timer.aliasName ?: ""
        // Clears the recycled holder's listener first, so setting isChecked for binding does not
        // send a modifyTimer.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = timer.status == 1
        holder.switch.setOnCheckedChangeListener { _, checked ->
            // The list shows the cloud's state: the switch goes back until the change is confirmed.
            holder.switch.isChecked = timer.status == 1
            modifyListener?.modifyTimer(timer, if (checked) 1 else 0)
        }
        // adapterPosition is read at click time, so it reflects rows removed since binding.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(it, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener {
            longClickListener?.onItemClick(it, holder.adapterPosition)
            // Returning true consumes the long press so no plain click follows.
            true
        }
    }

    class TimerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_timer_time)
        val repeat: TextView = view.findViewById(R.id.tv_timer_repeat)
        val dps: TextView = view.findViewById(R.id.tv_timer_dps)
        val remark: TextView = view.findViewById(R.id.tv_timer_remark)
        val switch: SwitchButton = view.findViewById(R.id.sb_timer_switch)
    }
}
