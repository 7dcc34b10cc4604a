/*
 * Turns timer edits from a settings screen into timer requests sent to the repository, and reports
 * each outcome both through the injected callback and by posting to LiveData fields. addNewTimer
 * and updateTimer follow the same path: check devId, build a JSON action string, build a
 * ThingTimerBuilder with status forced to 1 and the device type chosen from groupId, then on
 * success publish the bean. The remaining methods pass timezone, device and schema lookups through
 * to the repository. When repository is null no request is made, and lookups return null or an
 * empty string.
 */
package com.calverex.smart.timer.usecase.impl

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase

open class TimerSettingUseCase(
    private val repository: ITimerSettingRepository?,
    private val callback: ITimerSettingUseCase.ICallback?
) : ITimerSettingUseCase {

    /**
     * Receives each newly added timer, already carrying its server id and status 1; postValue lets
     * the repository callback publish from any thread.
     */
    val timerLiveData = MutableLiveData<AlarmTimerBean>()
    /**
     * Receives the bean of each timer whose update the repository reported with a non-null result.
     */
    val updatedTimerLiveData = MutableLiveData<AlarmTimerBean>()

    override fun <D : AlarmTimerBean> addNewTimer(
        taskName: String?,
        devId: String?,
        groupId: Long,
        timer: D
    ) {
        //Here convert to builder
        if (validateDevId(devId)) return

        //add
        val action: String = "{\"time\": \"" + timer.time + "\",\"dps\":" + timer.value + "}"
        // The action is built by string concatenation: time is quoted but value is inserted raw,
        // so value must already be JSON text; e.g. time 07:30 with value {"1":true} gives {"time":
        // "07:30","dps":{"1":true}}. A groupId above zero makes a group timer, zero or less a
        // device timer.
        val timerBuild = ThingTimerBuilder.Builder()
            .taskName(taskName)
            .devId(devId)
            .deviceType(if (groupId > 0) TimerDeviceTypeEnum.GROUP else TimerDeviceTypeEnum.DEVICE)
            .status(1)
            .loops(timer.loops)
            .aliasName(timer.aliasName)
            .actions(action)
            .appPush(timer.isIsAppPush())
            .build()

        repository?.addNewTimer(timerBuild, object : IThingSmartResultCallback<String?> {
            override fun onFailure(code: String?, detail: String?) {
                callback?.error(code, detail)
            }

            override fun onSuccess(id: String?) {
                // parseAlarmTimer is the same object as timer, so the caller's bean itself gets
                // the server id and status 1 before it is posted and reported.
                val parseAlarmTimer: AlarmTimerBean = timer
                parseAlarmTimer.timerId = id
                parseAlarmTimer.status = 1
                timerLiveData.postValue(parseAlarmTimer)
                callback?.addNewTimerSuccess(parseAlarmTimer)
            }
        })
    }

    override fun onDestroy() {}

    /**
     * The result is delivered only through the callback, as deviceIsNull or deviceNotNull with the
     * found bean.
     */
    override fun checkDeviceNull(id: String) {
        val childeDev = getDeviceBean(id)
        if (childeDev == null) {
            callback?.deviceIsNull()
        } else {
            callback?.deviceNotNull(childeDev)
        }
    }

    override fun isSupportTimerNotice(devId: String?) {

        if (validateDevId(devId)) {
            return
        }
        // validateDevId has already returned for a null or empty devId, so the !! does not throw
        // here.
        repository?.isSupportTimerNotice(devId!!, object : IThingSmartResultCallback<Boolean?> {
            override fun onFailure(code: String?, detail: String?) {
                // A failed query is reported as unsupported rather than as an error, and a null
                // answer also counts as false.
                callback?.supportTimerNotice(false)
            }

            override fun onSuccess(isSupport: Boolean?) {
                callback?.supportTimerNotice(isSupport ?: false)
            }
        })
    }

    /**
     * The caller's own callback gets the result directly; nothing is posted or reported through
     * this class's callback.
     */
    override fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?) {
        repository?.updateTimeZone(timezoneId, callback)
    }

    override fun deleteCloudTimer(devId: String, timerId: String) {
        // The result of the deletion is not reported
        repository?.deleteTimer(devId, timerId, object : IThingSmartResultCallback<Boolean> {
            override fun onFailure(code: String?, detail: String?) {}

            override fun onSuccess(result: Boolean?) {}
        })
    }

    override fun <D : AlarmTimerBean> updateTimer(
        devId: String?,
        groupId: Long,
        timer: D,
    ) {
        //Here convert to builder
        if (validateDevId(devId)) return

        // Setting status on the bean itself means the posted and reported timer shows as enabled.
        timer.status = 1 //Make sure status is on
        val action: String = "{\"time\": \"" + timer.time + "\",\"dps\":" + timer.value + "}"

        // Any exception while building the request, including from the toLong conversion, is
        // caught and reported as an error with an empty code.
        try {
            val timerBuild = ThingTimerBuilder.Builder()
                .timerId(timer.groupId.toLong())
                .devId(devId)
                .deviceType(if (groupId > 0) TimerDeviceTypeEnum.GROUP else TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(timer.loops)
                .aliasName(timer.aliasName)
                .actions(action)
                .appPush(timer.isIsAppPush())
                .build()

            repository?.updateTimer(timerBuild, object : IThingSmartResultCallback<Boolean> {
                override fun onFailure(code: String?, detail: String?) {
                    callback?.error(code, detail ?: "load fail")
                }

                override fun onSuccess(isSuccess: Boolean?) {
                    // Only a null result counts as failure; a false result is still handled as a
                    // successful update.
                    if (isSuccess != null) {
                        updatedTimerLiveData.postValue(timer)
                        callback?.updateSuccess(timer)
                    } else {
                        callback?.error("", "null result")
                    }
                }
            })
        } catch (e: Exception) {
            callback?.error("", e.message ?: "load fail,NumberFormatException")
        }
    }

    //validate devId
    private fun validateDevId(devId: String?): Boolean {
        // Returns true when devId is null or empty, meaning the caller must stop; the error is
        // reported with code "0" first.
        var flag = false
        if (devId.isNullOrEmpty()) {
            callback?.error("0", "devId not be null")
            flag = true
        }
        return flag
    }

    override fun getTimezoneId(): String {
        return repository?.timezoneId ?: ""
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return repository?.getDeviceBean(id)
    }

    override fun getSchema(
        devId: String,
        groupId: Long
    ): MutableMap<String, SchemaBean>? {
        // A device uses its own schema; a non-zero groupId replaces it with the schema of the
        // group's product.
        var schemaMap = repository?.getSchema(devId)
        if (groupId != 0L) {
            var productId = repository?.getCacheGroupBean(groupId)?.productId
            //如果没有产品id，需要重新获取一次
            if(productId.isNullOrEmpty()){
                // Returns null when the group is not cached or has no devices; otherwise the first
                // device's product id stands for the whole group.
                val groupBean = repository?.getCacheGroupBean(groupId) ?: return null
                if (groupBean.deviceBeans.size == 0) return null
               productId = (groupBean.deviceBeans[0].productBean).id
            }
            schemaMap = repository?.getProductBean(productId)?.schemaInfo?.schemaMap
        }
        return schemaMap
    }

    companion object {
        private val TAG: String? = TimerSettingUseCase::class.simpleName
    }
}
