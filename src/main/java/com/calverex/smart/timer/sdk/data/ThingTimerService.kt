/*
 * Implements the timer service by forwarding calls to the TimerFacade. Timer, device, group,
 * schema and time zone calls go through its proxy. UTC timer lists, notice support, device time
 * zone and teardown go through its deviceTimerManager. Every caller callback is wrapped in a
 * matching adapter type before it is handed down, so results reach the caller through those
 * adapters.
 */
package com.calverex.smart.timer.sdk.data

import androidx.annotation.Keep
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerTypeEnum
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import timer.BleTimerUtcCallback
import timer.BooleanResultListener
import timer.CategoryTimerStatusCallback
import timer.TimeZoneCallback
import timer.TimerFacade
import timer.TimerListCallback
import timer.TimerStatusCallback
import timer.TimerUpdateCallback
import timer.StringCallbackAdapter

/**
 * Its only state is the facade read from TimerFacade.instance when the service is constructed.
 */
@Keep
class ThingTimerService : AbsTimerService() {
    // 闹钟model层
    private val mModel: TimerFacade = TimerFacade.instance

    override fun addTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<String>?) {
        // The builder goes to addTimer2 on the proxy. The callback may be null and is passed to
        // StringCallbackAdapter as it is.
        mModel.proxy.addTimer2(builder, StringCallbackAdapter(callback))
    }

    override fun connectBleDevice(builderList: List<BleConnectBuilder>) {
         mModel.proxy.connectBleDevice(builderList)
    }

    override fun getBleManager(): IThingBleManager? {
        return mModel.proxy.bleManager
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return mModel.proxy.getDeviceBean(id)
    }

    override fun getGroupBean(groupId: Long): GroupBean? {
        return mModel.proxy.getGroupBean(groupId)
    }

    override fun getIDevicePlugin(id: String): IThingDevice? {
        return mModel.proxy.getIDevicePlugin(id)
    }

    override fun getProductBean(id: String?): ProductBean? {
        return mModel.proxy.getProductBean(id)
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mModel.proxy.getSchema(id)
    }

    override fun getTimerList(
        taskName: String?,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        callback: IThingSmartResultCallback<List<AlarmTimerBean>>
    ) {
        // taskName is not sent to the proxy. It is given to TimerListCallback together with
        // callback.
        mModel.proxy.getAllTimerList(
            devId, deviceTimerTypeEnum,
            TimerListCallback(taskName, callback)
        )
    }

    override fun getTimezoneId(): String {
        return mModel.proxy.timezoneId
    }

    override fun getUTCTimerList(
        devId: String,
        timerIds: List<String>?,
        callback: IThingSmartResultCallback<BleTimerUTCBean>?
    ) {
        // Timer ids are sent as one comma-joined string, so ["1","2"] becomes "1,2". A null or
        // empty list is sent as an empty string.
        mModel.deviceTimerManager.getUTCTimerList(devId, timerIds.takeUnless { it.isNullOrEmpty() }
            ?.run {
                joinToString(",")
            } ?: "", BleTimerUtcCallback(callback))
    }

    override fun isSupportTimerNotice(
        devId: String,
        timerTypeEnum: TimerTypeEnum,
        listener: IThingSmartResultCallback<Boolean>
    ) {
        mModel.deviceTimerManager.isSupportTimerNotice(devId, timerTypeEnum, BooleanResultListener(listener))
    }

    /**
     * This is not an override. It only forwards teardown to deviceTimerManager.
     */
    fun onDestroy() {
        mModel.deviceTimerManager.onDestroy()
    }

    override fun updateCategoryTimerStatus(
        taskName: String,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        timerUpdateEnum: TimerUpdateEnum,
        callback: IThingSmartResultCallback<Boolean>?,
    ) {
        mModel.proxy.updateCategoryTimerStatus(
            taskName, devId, deviceTimerTypeEnum, timerUpdateEnum,
            CategoryTimerStatusCallback(callback)
        )
    }

    override fun updateDevTimeZone(id: String) {
        // The given id is paired with the time zone id read from ThingCommonUtil at call time, not
        // with a value from the caller.
        mModel.deviceTimerManager.updateDeviceTimeZone(id, ThingCommonUtil.getTimeZoneId())
    }

    override fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?) {
        // Unlike updateDevTimeZone, this sends a caller-supplied zone through the proxy and
        // reports through TimeZoneCallback.
        mModel.proxy.updateTimeZone(timezoneId, TimeZoneCallback(callback))
    }

    override fun updateTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<Boolean>?) {
        mModel.proxy.updateTimer(builder, TimerUpdateCallback(callback))
    }

    override fun updateTimerStatus(
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        ids: List<String>,
        timerUpdateEnum: TimerUpdateEnum,
        callback: IThingSmartResultCallback<Boolean>?
    ) {
        // All ids in the list are handed over in one call with the same TimerUpdateEnum.
        mModel.proxy.updateTimerStatus(
            devId, deviceTimerTypeEnum, ids, timerUpdateEnum,
            TimerStatusCallback(callback)
        )
    }
}
