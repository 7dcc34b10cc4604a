package com.calverex.smart.rnplugin.trctpanelmanager;

/** Opens the alarm (timer) screens of the panel's device or group for one data point. */
public interface IGotoAlarm {
    void gotoAlarmActivity(String dpId);

    void gotoBleAlarmActivity(String dpId, String taskName, int repeatMode, int color);

    void gotoBleAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter, int color);

    void gotoDpAlarmActivity(String dpId, String taskName, int repeatMode, int bgColor);

    void gotoDpAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter, int bgColor);
}
