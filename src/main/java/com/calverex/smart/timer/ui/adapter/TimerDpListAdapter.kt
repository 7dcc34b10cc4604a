package com.calverex.smart.timer.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.activity.OptionChooseActivity
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter
import com.calverex.stencil.bean.AlarmDpBean

/**
 * The data points a timer sets, each with its chosen value; a row opens the choice of its values
 * (OptionChooseActivity, request 4), whose answer comes back through updateSelect.
 */
class TimerDpListAdapter(context: Context, resource: Int, list: List<AlarmDpBean>) :
    BaseArrayAdapter<AlarmDpBean, TimerDpListAdapter.DpHolder>(context, resource, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DpHolder =
        DpHolder(mInflater.inflate(mResource, parent, false))

    override fun onBindViewHolder(holder: DpHolder, position: Int) {
        val bean = mData[position]
        holder.name.text = bean.dpName
        holder.value.text = valueName(bean)
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, OptionChooseActivity::class.java)
            intent.putStringArrayListExtra("dataList", ArrayList(bean.rangeValues))
            intent.putExtra("currentPosition", holder.adapterPosition)
            intent.putExtra("isSelected", bean.realSelected)
            (mContext as Activity).startActivityForResult(intent, 4)
        }
    }

    private fun valueName(bean: AlarmDpBean): String =
        bean.rangeValues.getOrNull(bean.realSelected) ?: ""

    /** The value at newPosition is chosen for the data point at position; its row shows it. */
    fun updateSelect(position: Int, newPosition: Int, itemView: View) {
        val bean = mData.getOrNull(position) ?: return
        if (newPosition >= 0) {
            bean.realSelected = newPosition
        }
        itemView.findViewById<TextView>(R.id.tv_dp_value).text = valueName(bean)
    }

    class DpHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_dp_name)
        val value: TextView = view.findViewById(R.id.tv_dp_value)
    }
}
