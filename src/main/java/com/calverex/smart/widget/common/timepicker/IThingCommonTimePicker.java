package com.calverex.smart.widget.common.timepicker;

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean;

/** Am/pm, hour and minute wheels; the time in minutes since midnight or as a bean. */
public interface IThingCommonTimePicker {
    int getPickerTime();

    ThingCommonTimePickerBean getPickerTimeBean();

    void setPickerTime(int currentTime);

    void setPickerTime(ThingCommonTimePickerBean currentTime);
}
