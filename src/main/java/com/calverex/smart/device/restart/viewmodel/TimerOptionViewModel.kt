/*
 * Holds the repeat selection as a seven-character '0'/'1' string, with index 0 for Sunday, and
 * supplies the matching weekday labels. As the adapter's click listener, it flips the tapped day's
 * character and publishes the new string. The activity observes that string and rebinds the list.
 */
package com.calverex.smart.device.restart.viewmodel

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.base.R
import com.calverex.smart.device.restart.adapter.TimerDayOptionListAdapter
import com.calverex.smart.device.restart.utils.toMutable

class TimerOptionViewModel : ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {

    /**
     * The order sets each character's meaning: position n in the string is the day at index n
     * here.
     */
    private val sWeekDay = intArrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday
    )

    fun getListData() = sWeekDay.toList()

    var mOption: LiveData<String> = MutableLiveData<String>()

    /**
     * @param option 0111110
     */
    fun initData(option: String) {
        mOption.toMutable().value = option
    }

    override fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int) {
        // The tag was set to the row's icon in TimerDayOptionViewHolder.parseData.
        val vw = itemView.tag as ImageView
        val option = mOption.value
        // Until initData has set a value, taps change nothing.
        if (option.isNullOrEmpty())
            return
        val weekDay = option[position]
        if (weekDay == '1') {
            vw.setImageResource(com.calverex.smart.device.restart.R.drawable.alarm_un_selected)
        } else {
            vw.setImageResource(com.calverex.smart.device.restart.R.drawable.alarm_selected)
        }
        // Example: with "0111110", tapping position 0 gives head "" plus '1' plus rear "111110",
        // which is "1111110", so Sunday is added.
        val head = option.substring(0, position)
        val rear = if (position < 7) option.substring(position + 1, 7) else ""
        mOption.toMutable().value = head + (if (weekDay == '1') '0' else '1') + rear
    }
}
