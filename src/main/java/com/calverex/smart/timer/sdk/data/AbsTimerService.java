/*
 * Abstract layer whose timer methods are asynchronous: each reports through an
 * IThingSmartResultCallback, with a String from addTimer, a Boolean from updates and the notice
 * check, a timer list, or a BLE UTC bean. The lookup methods after them return synchronously: BLE
 * manager, device, group, product, schema and time zone id.
 */
package com.calverex.smart.timer.sdk.data;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.home.sdk.constant.TimerTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;

import java.util.List;
import java.util.Map;

/** The timer service layer under the repositories: the SDK's timers, devices, groups and BLE. */
public abstract class AbsTimerService {
    /**
     * Takes the SDK's ThingTimerBuilder, not the manager-level TimerManagerBuilder.
     */
    public abstract void addTimer(ThingTimerBuilder builder, IThingSmartResultCallback<String> callback);

    public abstract void updateTimer(ThingTimerBuilder builder, IThingSmartResultCallback<Boolean> callback);

    public abstract void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingSmartResultCallback<List<AlarmTimerBean>> callback);

    /**
     * Targets the timers listed in ids; updateCategoryTimerStatus takes a taskName in place of
     * ids.
     */
    public abstract void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update, IThingSmartResultCallback<Boolean> callback);

    public abstract void updateCategoryTimerStatus(String taskName, String devId, TimerDeviceTypeEnum type, TimerUpdateEnum update, IThingSmartResultCallback<Boolean> callback);

    public abstract void getUTCTimerList(String devId, List<String> timerIds, IThingSmartResultCallback<BleTimerUTCBean> callback);

    public abstract void isSupportTimerNotice(String devId, TimerTypeEnum type, IThingSmartResultCallback<Boolean> callback);

    /**
     * Reports through a callback, while updateDevTimeZone below takes only an id and gives no
     * result.
     */
    public abstract void updateTimeZone(String timezoneId, IThingSmartResultCallback<Boolean> callback);

    public abstract void updateDevTimeZone(String id);

    public abstract String getTimezoneId();

    /**
     * Takes several BLE connect builders in one call and reports nothing back.
     */
    public abstract void connectBleDevice(List<BleConnectBuilder> builders);

    public abstract IThingBleManager getBleManager();

    public abstract DeviceBean getDeviceBean(String id);

    /**
     * Groups are looked up by a long id, unlike the String ids used for devices, products and
     * schemas.
     */
    public abstract GroupBean getGroupBean(long groupId);

    public abstract IThingDevice getIDevicePlugin(String id);

    public abstract ProductBean getProductBean(String id);

    public abstract Map<String, SchemaBean> getSchema(String id);
}
