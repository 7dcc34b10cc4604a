/*
 * Use case for one timer: add, update, delete, device checks, notice support and time zone. Its
 * actions return nothing and report through ICallback, with separate success calls for cloud and
 * BLE adds and updates and separate device-null, offline and device-error answers. updateTimeZone
 * is the only action with its own callback, and getTimezoneId, getDeviceBean and getSchema return
 * directly.
 */
package com.calverex.smart.timer.usecase.api;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;
import com.calverex.smart.timing.api.enums.BleAlarmAction;

import java.util.Map;

/** Adds and edits one timer of a device or group. */
public interface ITimerSettingUseCase {
    <D extends AlarmTimerBean> void addNewTimer(String taskName, String devId, long groupId, D timer);

    <D extends AlarmTimerBean> void updateTimer(String devId, long groupId, D timer);

    /**
     * Removes one cloud-kept timer by id.
     */
    void deleteCloudTimer(String devId, String timerId);

    /**
     * ICallback pairs this with deviceIsNull and deviceNotNull(DeviceBean).
     */
    void checkDeviceNull(String id);

    void isSupportTimerNotice(String devId);

    void updateTimeZone(String timezoneId, IThingSmartResultCallback<Boolean> callback);

    String getTimezoneId();

    DeviceBean getDeviceBean(String id);

    /**
     * Takes a group id as well as a device id, so a schema can be found for either.
     */
    Map<String, SchemaBean> getSchema(String devId, long groupId);

    /**
     * Called when the screen goes away.
     */
    void onDestroy();

    interface ICallback {
        <D extends AlarmTimerBean> void newTimerInfo(D data);

        <D extends AlarmTimerBean> void addNewTimerSuccess(D data);

        <D extends AlarmTimerBean> void updateSuccess(D data);

        <D extends AlarmTimerBean> void bleAddNewTimerSuccess(D data);

        <D extends AlarmTimerBean> void bleUpdateSuccess(D data);

        void error(String code, String detail);

        void supportTimerNotice(boolean support);

        void deviceIsNull();

        void deviceNotNull(DeviceBean device);

        /**
         * Carries the BleAlarmAction, device id and timer, so a receiver can tell which BLE
         * command failed and for which timer.
         */
        void deviceError(int code, String msg, BleAlarmAction action, String devId, AlarmTimerBean alarmTimerBean);

        void deviceOffline();
    }
}
