package com.calverex.smart.widget.timepicker;

/** Hears the period picked: its start and end as "HH:mm" (24-hour). */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
