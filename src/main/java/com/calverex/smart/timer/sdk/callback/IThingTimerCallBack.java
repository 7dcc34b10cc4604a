package com.calverex.smart.timer.sdk.callback;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * The outcome of a ThingTimerManager request: the timers (null for status changes and deletes),
 * or a failure: 1 device offline, 2 error, 3 BLE device error, 4 BLE timeout, 5 no device id.
 */
public interface IThingTimerCallBack {
    void successful(List<AlarmTimerBean> timers);

    void fail(int code, String msg);
}
