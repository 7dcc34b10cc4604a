/*
 * Cloud timers for a device or a group, selected by a device id and a TimerDeviceTypeEnum. Timers
 * are created and edited from a ThingTimerBuilder, and every result comes back asynchronously
 * through IResultCallback or IThingDataCallback.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

/** The cloud timers of devices and groups. */
public interface IThingCommonTimer {
    void addTimer(ThingTimerBuilder builder, IResultCallback callback);

    /** As addTimer; the callback gets the new timer's id. */
    void addTimer2(ThingTimerBuilder builder, IThingDataCallback<String> callback);

    void updateTimer(ThingTimerBuilder builder, IResultCallback callback);

    void getAllTimerList(String devId, TimerDeviceTypeEnum type, IThingDataCallback<List<TimerTask>> callback);

    /**
     * Returns a single TimerTask for one task name, whereas getAllTimerList returns a list.
     */
    void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingDataCallback<TimerTask> callback);

    /**
     * Changes only the timers whose ids are listed, whereas updateCategoryTimerStatus changes
     * every timer under one task name.
     */
    void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update, IResultCallback callback);

    void updateCategoryTimerStatus(String taskName, String devId, TimerDeviceTypeEnum type, TimerUpdateEnum update, IResultCallback callback);
}
