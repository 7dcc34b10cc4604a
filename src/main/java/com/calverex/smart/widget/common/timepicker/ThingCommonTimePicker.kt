/*
 * Builds a 12-hour time picker from three ThingPicker wheels and converts between its selection
 * and minutes since midnight. Construction inflates the layout and configures each wheel through
 * ThingPickerController, with a TimePickerValueListener tagged by column. It then seeds the bean
 * with the current clock time and moves the wheels to match. Wheel changes write back into the
 * bean through the companion handlers. Both setPickerTime overloads update the bean and then
 * reposition the wheels through initDate. getPickerTime takes hour and minute from the bean but
 * am/pm from the wheel.
 */
package com.calverex.smart.widget.common.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calverex.smart.baseuicomponents.R
import com.calverex.smart.widget.ThingPicker
import com.calverex.smart.widget.ThingPickerController
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean
import java.util.Calendar

/**
 * Three wheels (am/pm, hour labels 1 to 12, minute labels 0 to 59). The selection is held in
 * timePickerBean, which wheel listeners and the setters both write.
 */
class ThingCommonTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonTimePicker {

    private val TAG = "ThingCommonTimePicker"

    private var pickerAmPm: ThingPicker? = null
    private var pickerHour: ThingPicker? = null
    private var pickerMinute: ThingPicker? = null


    private val ampm: Array<String> = arrayOf(
        context.resources.getString(R.string.thing_base_ui_timer_am),
        context.resources.getString(R.string.thing_base_ui_timer_pm)
    )
    /**
     * Labels "1" to "12", so a wheel index is hour minus one: index 0 holds "1" and index 11 holds
     * "12".
     */
    private val hour = getDate(12)
    /**
     * Labels "0" to "59", so each minute's wheel index equals its value.
     */
    private val minute = Array(60) { it.toString() }


    /**
     * setPickerTime(bean) replaces this reference with the caller's object, so later wheel changes
     * write into that same object.
     */
    private var timePickerBean: ThingCommonTimePickerBean = ThingCommonTimePickerBean()

    init {
        init(context)
    }

    override fun setPickerTime(currentTime: ThingCommonTimePickerBean?) {
        if (null == currentTime) {
            setNowTime()
        } else {
            timePickerBean = currentTime
        }
        initDate()
    }

    /**
     * Returns the labels "1" through count; getDate(12) gives the twelve hour labels.
     */
    private fun getDate(count: Int): Array<String> {
        val list = mutableListOf<String>()
        for (i in 1..count) {
            list.add(i.toString())
        }
        return list.toTypedArray()
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(com.calverex.smart.uicommoncomponents.R.layout.thing_common_timepicker, this)
        pickerAmPm = findViewById(com.calverex.smart.uicommoncomponents.R.id.picker_ampm)
        pickerHour = findViewById(com.calverex.smart.uicommoncomponents.R.id.picker_hour)
        pickerMinute = findViewById(com.calverex.smart.uicommoncomponents.R.id.picker_minute)

        // The am/pm wheel shows 3 rows and does not wrap, while the hour and minute wheels show 5
        // rows and wrap around.
        ThingPickerController.getInstance()
            .setDisplayedData(ampm)
            .setShowItemCount(3)
            .setWrapSelectorWheel(false)
            .setListener(TimePickerValueListener(this, 0))
            .build(pickerAmPm)
        ThingPickerController.getInstance()
            .setDisplayedData(hour)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener(TimePickerValueListener(this, 1))
            .build(pickerHour)
        ThingPickerController.getInstance()
            .setDisplayedData(minute)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener(TimePickerValueListener(this, 2))
            .build(pickerMinute)

        // Seeds the bean before the wheels are positioned, so a freshly built picker opens at the
        // current time.
        setNowTime()
        initDate()
    }

    private fun initDate() {
        pickerAmPm?.value = timePickerBean?.selectAmPm ?: 0
        // The hour is found by its label, so hour 12 selects index 11 and hour 3 selects index 2.
        pickerHour?.value = hour.indexOf(timePickerBean.selectHour.toString())
        pickerMinute?.value = minute.indexOf(timePickerBean.selectMinute.toString())
    }

    private fun setNowTime() {
        val instance = Calendar.getInstance()
        val value = instance.get(Calendar.AM_PM)
        timePickerBean?.selectAmPm = if (value == 0) 0 else 1
        // Calendar.HOUR is 0 at noon and midnight, which this picker shows as 12.
        timePickerBean?.selectHour = instance.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        timePickerBean?.selectMinute = instance.get(Calendar.MINUTE)
    }

    override fun getPickerTime(): Int {
        // The % 12 turns 12 into 0, so 12 am counts as hour 0 and 12 pm becomes 12 after the
        // offset. For example, hour 3, pm, minute 15 gives (3 + 12) * 60 + 15 = 915.
        var time = (timePickerBean.selectHour ?: 0) % 12
        // The pm offset follows the wheel's current value, not the bean; if the wheel is null, the
        // hour is treated as am.
        pickerAmPm?.value?.let {
            time = if (it == 1) (time + 12) else time
        }
        return time * 60 + (timePickerBean.selectMinute ?: 0)
    }

    override fun getPickerTimeBean(): ThingCommonTimePickerBean {
        return timePickerBean
    }

    override fun setPickerTime(currentTime: Int) {
        // Example: 915 gives hour 15 and minute 15, and 15 >= 12 selects pm with hour 3. Input 0
        // gives am, with hour 0 stored as 12.
        val _hour = currentTime / 60
        val _minute = currentTime % 60
        var _amPm = 0
        val hour = if (_hour >= 12) {
            _amPm = 1
            _hour - 12
        } else {
            _hour
        }
        timePickerBean.selectAmPm = _amPm
        timePickerBean.selectHour = if (hour == 0) 12 else hour
        timePickerBean.selectMinute = _minute
        initDate()
    }


    // Forwards a picker change to the handler of its column: 0 am/pm, 1 hour, 2 minute
    private class TimePickerValueListener(val picker: ThingCommonTimePicker, val type: Int) :
        ThingPicker.OnValueChangeListener {
        override fun onValueChange(
            picker: ThingPicker,
            oldVal: Int,
            newVal: Int
        ) {
            when (type) {
                0 -> onAmPmSelected(this.picker, picker, oldVal, newVal)
                1 -> onHourSelected(this.picker, picker, oldVal, newVal)
                else -> onMinuteSelected(this.picker, picker, oldVal, newVal)
            }
        }
    }

    companion object {
        @JvmStatic
        private fun onAmPmSelected(
            picker: ThingCommonTimePicker,
            thingPicker: ThingPicker,
            oldVal: Int,
            newVal: Int
        ) {
            // newVal is the wheel index (0 for am, 1 for pm) and is stored unchanged.
            picker.timePickerBean.selectAmPm = newVal
        }

        @JvmStatic
        private fun onHourSelected(
            picker: ThingCommonTimePicker,
            thingPicker: ThingPicker,
            oldVal: Int,
            newVal: Int
        ) {
            // Turns the wheel index back into the label's number, so index 11 stores 12.
            picker.timePickerBean.selectHour = picker.hour[newVal].toInt()
        }

        @JvmStatic
        private fun onMinuteSelected(
            picker: ThingCommonTimePicker,
            thingPicker: ThingPicker,
            oldVal: Int,
            newVal: Int
        ) {
            // The minute label parses to the same number as its index.
            picker.timePickerBean.selectMinute = picker.minute[newVal].toInt()
        }
    }
}
