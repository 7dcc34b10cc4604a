/*
 * Declares the SDK calls the timer code goes through: adding, updating, listing and switching
 * timers by device id and TimerDeviceTypeEnum, the time zone, BLE connection and transparent
 * sends, and lookups of device, group, product and schema beans. The timer and time-zone calls
 * return nothing and report through an IResultCallback or IThingDataCallback, while the getters
 * return their result directly.
 */
package com.calverex.smart.timer.sdk.data;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;
import java.util.Map;

/** The SDK components that the timer BizBundle uses: timers, devices, groups, the user and BLE. */
public interface IThingTimerProxy {
    void addTimer(ThingTimerBuilder builder, IResultCallback callback);

    /**
     * Unlike addTimer, which only reports success or failure, this variant hands a String result
     * to its callback.
     */
    void addTimer2(ThingTimerBuilder builder, IThingDataCallback<String> callback);

    void updateTimer(ThingTimerBuilder builder, IResultCallback callback);

    void getAllTimerList(String devId, TimerDeviceTypeEnum type, IThingDataCallback<List<TimerTask>> callback);

    /**
     * Selects by taskName as well as device and type, and delivers a single TimerTask instead of a
     * list.
     */
    void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingDataCallback<TimerTask> callback);

    void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update, IResultCallback callback);

    /**
     * Switches every timer under taskName at once, where updateTimerStatus names the timers by id.
     */
    void updateCategoryTimerStatus(String taskName, String devId, TimerDeviceTypeEnum type, TimerUpdateEnum update, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    String getTimezoneId();

    void connectBleDevice(List<BleConnectBuilder> builders);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    IThingBleManager getBleManager();

    DeviceBean getDeviceBean(String id);

    /**
     * Groups are looked up by a long id; every other lookup here takes a String id.
     */
    GroupBean getGroupBean(long groupId);

    IThingDevice getIDevicePlugin(String id);

    ProductBean getProductBean(String id);

    Map<String, SchemaBean> getSchema(String id);
}
