/*
 * Timer repositories that answer the timer kit's queries by forwarding them to the AbsTimerService
 * from getMService. DpTimerRepository2 lists and updates timers for one owner fixed at
 * construction, a group or a device, optionally limited to one task name. TimerSettingRepository
 * adds, edits and deletes single timers and reads and sets the time zone, using the ids given on
 * each call. The BLE subclasses add nothing of their own.
 */
package timerrepository

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.AbsTimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository

/**
 * The timers of a device, or of a group when groupId > 0 (then the group id is the owner), in one
 * task (category; null or empty for all).
 */
open class DpTimerRepository2(
    mService: AbsTimerService,
    private val mTaskName: String?,
    private val mDevId: String,
    private val mGroupId: Long
) : AbsTimerRepository(mService), ITimerRepository<AlarmTimerBean> {
    /**
     * Recomputed on each read: an mGroupId of 42 gives "42", while 0 or a negative id gives
     * mDevId.
     */
    private val owner: String
        get() = if (mGroupId > 0) mGroupId.toString() else mDevId

    override fun getDeviceBean(id: String): DeviceBean? = getMService().getDeviceBean(id)

    override fun getCacheGroupBean(groupId: Long): GroupBean? = getMService().getGroupBean(groupId)

    override fun getSchema(id: String): MutableMap<String, SchemaBean>? = getMService().getSchema(id)

    override fun getBleManager(): IThingBleManager? = getMService().bleManager

    /**
     * A null timerIds list is allowed by the signature and is forwarded unchanged.
     */
    override fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>?) {
        getMService().getUTCTimerList(devId, timerIds, callback)
    }

    override fun getListData(gwid: String, callback: IThingSmartResultCallback<MutableList<AlarmTimerBean>>?) {
        // A null or empty task name reaches the service as null, while "A" passes as "A". The type
        // sent for owner comes from getDeviceTypeEnum.
        getMService().getTimerList(mTaskName?.takeIf { it.isNotEmpty() }, owner, getDeviceTypeEnum(owner), callback)
    }

    override fun updateTimerStatus(devId: String, ids: MutableList<String>, status: TimerUpdateEnum, callback: IThingSmartResultCallback<Boolean>?) {
        // Acts on owner, the same target getListData reads, with the type getDeviceTypeEnum gives
        // for it.
        getMService().updateTimerStatus(owner, getDeviceTypeEnum(owner), ids, status, callback)
    }

    override fun deleteTimers(devId: String, ids: MutableList<String>, callback: IThingSmartResultCallback<Boolean>?) {
        // Deletion is a status update with DELETE, so a subclass that overrides updateTimerStatus
        // changes deletion too.
        updateTimerStatus(devId, ids, TimerUpdateEnum.DELETE, callback)
    }
}

/** The timers of a BLE device: as DpTimerRepository2, the device reached through the BLE manager. */
class BleAlarmRepository(mService: AbsTimerService, mTaskName: String?, mDevId: String, mGroupId: Long) :
    DpTimerRepository2(mService, mTaskName, mDevId, mGroupId)

/** Adds and edits the timers of a device or group (a numeric id of a known group). */
open class TimerSettingRepository(mService: AbsTimerService) : AbsTimerRepository(mService), ITimerSettingRepository {
    override fun addNewTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<String>?) {
        getMService().addTimer(builder, callback)
    }

    override fun updateTimer(builder: ThingTimerBuilder, callback: IThingSmartResultCallback<Boolean>?) {
        getMService().updateTimer(builder, callback)
    }

    override fun deleteTimer(devId: String, timerId: String, callback: IThingSmartResultCallback<Boolean>?) {
        // One timer is deleted as a one-element id list on devId itself. Unlike in
        // DpTimerRepository2, there is no switch to a group owner here, and the type comes from
        // getDeviceTypeEnum(devId).
        getMService().updateTimerStatus(devId, getDeviceTypeEnum(devId), listOf(timerId), TimerUpdateEnum.DELETE, callback)
    }

    override fun isSupportTimerNotice(devId: String, callback: IThingSmartResultCallback<Boolean>?) {
        // Uses getTimerTypeEnum rather than getDeviceTypeEnum to classify devId.
        getMService().isSupportTimerNotice(devId, getTimerTypeEnum(devId), callback)
    }

    override fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?) {
        // Setting the zone and reading it both go to the service, so this repository keeps no zone
        // of its own.
        getMService().updateTimeZone(timezoneId, callback)
    }

    override fun getTimezoneId(): String = getMService().timezoneId

    override fun getDeviceBean(id: String): DeviceBean? = getMService().getDeviceBean(id)

    override fun getCacheGroupBean(groupId: Long): GroupBean? = getMService().getGroupBean(groupId)

    override fun getProductBean(productId: String?): ProductBean? = getMService().getProductBean(productId)

    override fun getSchema(devId: String): MutableMap<String, SchemaBean>? = getMService().getSchema(devId)

    override fun getBleManager(): IThingBleManager? = getMService().bleManager

    override fun getUTCTimerList(devId: String, timerIds: MutableList<String>?, callback: IThingSmartResultCallback<BleTimerUTCBean>?) {
        getMService().getUTCTimerList(devId, timerIds, callback)
    }
}

/** Adds and edits the timers of a BLE device. */
class BleTimerSettingRepository(mService: AbsTimerService) : TimerSettingRepository(mService)
