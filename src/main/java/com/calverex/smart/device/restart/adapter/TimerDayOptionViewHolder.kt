/*
 * Fills one weekday row: it shows the day's string resource and picks the selected or unselected
 * icon from the character at the row's position.
 */
package com.calverex.smart.device.restart.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.restart.R

class TimerDayOptionViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
    fun parseData(day: Int, option: String, position: Int) {
        val vw = itemView.findViewById<ImageView>(R.id.iv_choose)
        // 缓存
        itemView.tag = vw
        itemView.findViewById<TextView>(R.id.tv_weekday).setText(day)
        if (option.isNotEmpty()) {
            // The string is indexed by row position, so it needs at least as many characters as
            // there are rows.
            if (option[position] == '1') {
                vw.setImageResource(R.drawable.alarm_selected)
            } else {
                vw.setImageResource(R.drawable.alarm_un_selected)
            }
        }
    }
}
