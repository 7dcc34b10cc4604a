package com.calverex.smart.device.restart.business;

import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean;

import java.util.List;

/** The results of DeviceRestartManager's requests to a device, on the main thread. */
public interface IDeviceRestartResultListener {
    void onQueryTimersSuccess(List<DeviceTimerWrapperBean> timers);

    void onAddTimersSuccess(List<String> ids);

    void onUpdateTimersSuccess();

    void onDeleteTimersSuccess();

    void onImmediateRestartDeviceSuccess();

    /** 1001: the device is offline; 1002: no answer in time; else the device's result code. */
    void onError(String errorCode, String errorMsg);
}
