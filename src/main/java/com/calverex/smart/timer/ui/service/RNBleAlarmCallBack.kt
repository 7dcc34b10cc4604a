package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean

/**
 * The outcome of a BLE timer request from a panel: the timers (null for changes), or a failure:
 * 1 offline, 2 error, 3 device error, 4 timeout, 5 no device id.
 */
interface RNBleAlarmCallBack {
    fun successful(list: List<AlarmTimerBean?>?)

    fun fail(code: Int, msg: String)
}
