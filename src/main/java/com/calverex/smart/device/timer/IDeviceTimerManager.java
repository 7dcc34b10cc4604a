package com.calverex.smart.device.timer;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.home.sdk.constant.TimerTypeEnum;

/** The device timers' cloud services beside the timers themselves. */
public interface IDeviceTimerManager {
    /** The timers of a device by the ids it keeps locally (comma-joined; empty for all). */
    void getUTCTimerList(String devId, String localIds, Business.ResultListener<BleTimerUTCBean> listener);

    /** Whether the device or group can notify the app when a timer runs. */
    void isSupportTimerNotice(String bizId, TimerTypeEnum type, Business.ResultListener<Boolean> listener);

    void updateDeviceTimeZone(String devId, String timezoneId);

    void onDestroy();
}
