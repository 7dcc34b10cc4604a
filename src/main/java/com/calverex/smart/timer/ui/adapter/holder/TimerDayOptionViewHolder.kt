/*
 * Binds one weekday row of a timer's repeat picker. It caches the check image as the item view's
 * tag, sets the label from a string resource id and shows the selected or unselected image for
 * this row.
 */
package com.calverex.smart.timer.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.timer.ui.R

class TimerDayOptionViewHolder(contentView: View) :
    RecyclerView.ViewHolder(contentView) {

    fun parseData(data: Int, options: String, position: Int) {
        // The item view keeps its check image as tag
        (itemView.findViewById(R.id.iv_choose) as ImageView).run {
            itemView.setTag(this)
        }
        itemView.findViewById<TextView>(R.id.tv_weekday).run {
            text = resources.getText(data)
        }
        if (options.isNotEmpty()) {
            // The options string holds one character per row, indexed by position, and only '1'
            // counts as selected: with "0100000" the row at position 1 is checked and all others
            // are not; with an empty string the image keeps whatever it showed before.
            if (options.get(position).equals('1')) {
                (itemView.getTag() as ImageView).setImageResource(R.drawable.alarm_selected)
            } else {
                (itemView.getTag() as ImageView).setImageResource(R.drawable.alarm_un_selected)
            }
        }
    }
}
