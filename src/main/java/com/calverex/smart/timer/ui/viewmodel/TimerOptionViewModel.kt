/*
 * Holds the repeat-day selection as a string of '0' and '1' characters. Each click on a day row
 * flips one character and its check image. listData gives the seven day-name resources from Sunday
 * to Saturday.
 */
package com.calverex.smart.timer.ui.viewmodel

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.base.R
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.util.toMutable

class TimerOptionViewModel : ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {
    private val sWeekDay =
        intArrayOf(
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
        )
    val listData: List<Int>
        get() = sWeekDay.toList()

    var mOption: LiveData<String> = MutableLiveData()

    fun initData(option: String) {
        mOption.toMutable().value = option
    }

    override fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int) {

        // The row's tag must hold its check ImageView, or the cast fails.
        val img = itemView.tag as ImageView
        // The string needs at least seven characters and position must be 0 to 6, or substring
        // throws. For example, "0100000" at position 2 gives "01" + '1' + "0000" = "0110000".
        if (mOption.value.isNullOrEmpty()) return
        val old = mOption.value!![position]
        if (old == '1') {
            img.setImageResource(com.calverex.smart.timer.ui.R.drawable.alarm_un_selected)
        } else {
            img.setImageResource(com.calverex.smart.timer.ui.R.drawable.alarm_selected)
        }
        val first = mOption.value!!.substring(0, position)
        val end = if (position < 7) {
            mOption.value!!.substring(position + 1, 7)
        } else {
            ""
        }
        mOption.toMutable().value = first + (if (old == '1') '0' else '1') + end
    }

}
