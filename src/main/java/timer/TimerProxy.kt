/*
 * Implements IThingTimerProxy by routing each call to a plugin service looked up through
 * PluginManager. Timer work goes to the timer plugin's common timer and BLE work to the BLE
 * manager. Device, group and product data come from the device and group plugins, and timezone
 * data from the user aggregation plugin. When a plugin or an object it provides is null, action
 * methods silently do nothing and never call their callback. Getters then return null, or an empty
 * string in the case of the timezone.
 */
package timer

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.api.IThingTimerPlugin
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingCommonTimer
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.sdk.bean.TimerTask
import com.calverex.smart.timer.sdk.data.IThingTimerProxy

@ThingComponentsService(IThingTimerProxy::class)
class TimerProxy : IThingTimerProxy {
    /**
     * Each of these properties is a custom getter with no backing field, so every read calls
     * PluginManager.service again; the methods below read each one once into a local so the null
     * check and the use see the same object.
     */
    private val devicePlugin: IThingDevicePlugin?
        get() = PluginManager.service(IThingDevicePlugin::class.java)

    private val groupPlugin: IThingGroupPlugin?
        get() = PluginManager.service(IThingGroupPlugin::class.java)

    private val timerPlugin: IThingTimerPlugin?
        get() = PluginManager.service(IThingTimerPlugin::class.java)

    private val userPlugin: IThingUserAggregationPlugin?
        get() = PluginManager.service(IThingUserAggregationPlugin::class.java)

    private val blePlugin: IThingBlePlugin?
        get() = PluginManager.service(IThingBlePlugin::class.java)

    /**
     * Hands the builder to the common timer's addTimer; with no plugin or timer instance, the
     * callback is never invoked, so a caller waiting on it gets no reply.
     */
    override fun addTimer(
        builder: ThingTimerBuilder,
        callback: IResultCallback,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance = iThingTimerPlugin.timerInstance
            timerInstance?.addTimer(builder, callback)
        }
    }

    /**
     * Same routing as addTimer, except that a data callback receives a String result.
     */
    override fun addTimer2(
        builder: ThingTimerBuilder,
        callback: IThingDataCallback<String>,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance = iThingTimerPlugin.timerInstance
            timerInstance?.addTimer2(builder, callback)
        }
    }

    /**
     * The whole builder list goes to the BLE manager in one call, and nothing is reported back, so
     * a missing BLE plugin goes unnoticed by the caller.
     */
    override fun connectBleDevice(builderList: List<BleConnectBuilder>) {
        val iThingBlePlugin = blePlugin
        if (iThingBlePlugin != null) {
            val mBleManager = iThingBlePlugin.thingBleManager
            mBleManager?.connectBleDevice(builderList)
        }
    }

    /**
     * The callback receives the raw TimerTask list; TimerListCallback is a matching listener that
     * flattens it into AlarmTimerBean items.
     */
    override fun getAllTimerList(
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        callback: IThingDataCallback<MutableList<TimerTask?>?>,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance = iThingTimerPlugin.timerInstance
            timerInstance?.getAllTimerList(devId, deviceTimerTypeEnum, callback)
        }
    }

    /**
     * Looks the BLE plugin up directly instead of through blePlugin, which performs the same
     * lookup.
     */
    override fun getBleManager(): IThingBleManager? {
        val service = PluginManager.service(IThingBlePlugin::class.java)
        return service?.thingBleManager
    }

    /**
     * Returns null when the device plugin or its smart-device instance is missing, or when getDev
     * returns null for the id.
     */
    override fun getDeviceBean(id: String): DeviceBean? {
        val iDevicePlugin = devicePlugin
        if (iDevicePlugin != null) {
            val iThingSmartDevice = iDevicePlugin.thingSmartDeviceInstance
            if (iThingSmartDevice != null) {
                return iThingSmartDevice.getDev(id)
            }
        }
        return null
    }

    /**
     * Returns null when the group plugin or its group cache is missing.
     */
    override fun getGroupBean(groupId: Long): GroupBean? {
        val iGroupPlugin = groupPlugin
        if (iGroupPlugin != null) {
            val groupCache = iGroupPlugin.groupCacheInstance
            return groupCache?.getGroupBean(groupId)
        }
        return null
    }

    /**
     * Asks the device plugin for a new device instance on every call instead of reusing one, and
     * returns null when the plugin is absent.
     */
    override fun getIDevicePlugin(id: String): IThingDevice? {
        val iThingDevicePlugin = devicePlugin
        return iThingDevicePlugin?.newDeviceInstance(id)
    }

    /**
     * The id may be null and is passed on to the device plugin unchecked.
     */
    override fun getProductBean(id: String?): ProductBean? {
        val iDevicePlugin = devicePlugin
        if (iDevicePlugin != null) {
            val iThingSmartDevice = iDevicePlugin.thingSmartDeviceInstance
            if (iThingSmartDevice != null) {
                return iThingSmartDevice.getProductBean(id)
            }
        }
        return null
    }

    /**
     * Returns the device plugin's map from String to SchemaBean, or null when either link in the
     * chain is missing.
     */
    override fun getSchema(id: String): Map<String, SchemaBean>? {
        val iDevicePlugin = devicePlugin
        if (iDevicePlugin != null) {
            val iThingSmartDevice = iDevicePlugin.thingSmartDeviceInstance
            if (iThingSmartDevice != null) {
                return iThingSmartDevice.getSchema(id)
            }
        }
        return null
    }

    /**
     * The taskName may be null and is passed through, and the callback receives a single TimerTask
     * rather than a list.
     */
    override fun getTimerList(
        taskName: String?,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        callback: IThingDataCallback<TimerTask?>,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance = iThingTimerPlugin.timerInstance
            timerInstance?.getTimerList(taskName, devId, deviceTimerTypeEnum, callback)
        }
    }

    /**
     * Walks from the plugin to the user core manager to the user and returns the user's
     * timezoneId; any null along that chain yields an empty string, so callers never get null.
     */
    override fun getTimezoneId(): String {
        val iUserAggregationPlugin = userPlugin
        var user: String? = null
        if (iUserAggregationPlugin != null) {
            val userCoreManager = iUserAggregationPlugin.userCoreManager
            if (userCoreManager != null) {
                val user1 = userCoreManager.user
                if (user1 != null) {
                    user = user1.timezoneId
                }
            }
        }
        return if (user == null) "" else user
    }

    /**
     * Sends the raw bytes to the device through the BLE manager; the listener is never called when
     * the BLE plugin or its manager is missing.
     */
    override fun publishTransparentData(
        deviceId: String,
        data: ByteArray,
        listener: OnBleSendChannelListener,
    ) {
        val iThingBlePlugin = blePlugin
        if (iThingBlePlugin != null) {
            val mBleManager = iThingBlePlugin.thingBleManager
            mBleManager?.publishTransparentData(deviceId, data, listener)
        }
    }

    /**
     * Applies timerUpdateEnum to the timers under one task name on one device; the callback may be
     * null and is passed on as is.
     */
    override fun updateCategoryTimerStatus(
        taskName: String,
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        timerUpdateEnum: TimerUpdateEnum,
        callback: IResultCallback?,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance: IThingCommonTimer? = iThingTimerPlugin.timerInstance
            timerInstance?.updateCategoryTimerStatus(
                taskName,
                devId,
                deviceTimerTypeEnum,
                timerUpdateEnum,
                callback,
            )
        }
    }

    /**
     * Goes through userCommonManager, not the userCoreManager read by getTimezoneId, and nothing
     * is stored here, so the new zone is seen only through the callback.
     */
    override fun updateTimeZone(
        timezoneId: String,
        callback: IResultCallback?,
    ) {
        val iUserAggregationPlugin = userPlugin
        if (iUserAggregationPlugin != null) {
            val iUserCommonPlugin = iUserAggregationPlugin.userCommonManager
            if (iUserCommonPlugin != null) {
                iUserCommonPlugin.updateTimeZone(timezoneId, callback)
            }
        }
    }

    /**
     * Forwards the builder to the common timer's updateTimer and, like addTimer, does nothing when
     * the plugin or timer instance is missing.
     */
    override fun updateTimer(
        builder: ThingTimerBuilder,
        callback: IResultCallback,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance = iThingTimerPlugin.timerInstance
            timerInstance?.updateTimer(builder, callback)
        }
    }

    /**
     * Unlike updateCategoryTimerStatus, this selects timers by their ids, and the list is passed
     * through unchanged even when empty.
     */
    override fun updateTimerStatus(
        devId: String,
        deviceTimerTypeEnum: TimerDeviceTypeEnum,
        ids: List<String>,
        timerUpdateEnum: TimerUpdateEnum,
        callback: IResultCallback?,
    ) {
        val iThingTimerPlugin = timerPlugin
        if (iThingTimerPlugin != null) {
            val timerInstance: IThingCommonTimer? = iThingTimerPlugin.timerInstance
            timerInstance?.updateTimerStatus(
                devId,
                deviceTimerTypeEnum,
                ids,
                timerUpdateEnum,
                callback,
            )
        }
    }
}
