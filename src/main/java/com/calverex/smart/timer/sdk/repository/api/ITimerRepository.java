/*
 * Repository for the timers of a device or group, generic in the timer type D that getListData
 * delivers. List, status and delete results arrive through IThingSmartResultCallback; the bean,
 * schema and BLE manager getters return directly.
 */
package com.calverex.smart.timer.sdk.repository.api;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;

import java.util.List;
import java.util.Map;

/** The timers of a device or group: list, switch and delete. */
public interface ITimerRepository<D> {
    DeviceBean getDeviceBean(String id);

    GroupBean getCacheGroupBean(long groupId);

    Map<String, SchemaBean> getSchema(String id);

    IThingBleManager getBleManager();

    /**
     * Takes several timer ids but delivers one BleTimerUTCBean holding them.
     */
    void getUTCTimerList(String devId, List<String> timerIds, IThingSmartResultCallback<BleTimerUTCBean> callback);

    /**
     * The list is keyed by the id passed as gwid.
     */
    void getListData(String gwid, IThingSmartResultCallback<List<D>> callback);

    /**
     * Every timer in ids gets the same status; the callback gets a Boolean.
     */
    void updateTimerStatus(String devId, List<String> ids, TimerUpdateEnum status, IThingSmartResultCallback<Boolean> callback);

    /**
     * Deletes several timers in one call, unlike the setting repository's single-timer delete.
     */
    void deleteTimers(String devId, List<String> ids, IThingSmartResultCallback<Boolean> callback);
}
