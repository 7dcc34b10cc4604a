/*
 * Extends the timer-setting use case so that timer adds and edits also reach a Bluetooth device
 * when that device is not cloud-online. addNewTimer and updateTimer check that the device exists
 * and is online, call the superclass, then watch a LiveData once for the saved timer. For a
 * cloud-online device the success callback fires at once; otherwise the timer and pending action
 * are stored, the timer's UTC form is fetched, encoded and published over BLE. The device's reply
 * comes back through a listener registered in init, which onDestroy unregisters along with
 * leftover observers.
 */
package com.calverex.smart.timer.usecase.impl

import androidx.lifecycle.Observer
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.util.BleProtocolUtil
import com.calverex.smart.timing.api.enums.BleAlarmAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BleTimerSettingUseCase(
    private val repository: ITimerSettingRepository?,
    private val callback: ITimerSettingUseCase.ICallback?,
    private val devId: String?
) :
    TimerSettingUseCase(repository, callback) {
    /**
     * Timer belonging to the pending BLE action, handed back in the success and error callbacks.
     */
    private var alarmTimer: AlarmTimerBean? = null

    /**
     * ACTION_NULL means no BLE write is awaiting a reply, so the response listener ignores
     * incoming data.
     */
    private var action: BleAlarmAction = BleAlarmAction.ACTION_NULL

    private val sendChannelListener = object : OnBleSendChannelListener {

        override fun onSuccess() {
            L.e(BleTimerUseCases.TAG, "publish success")
        }

        override fun onFailure(errorCode: Int, errorMsg: String?) {
            // Only this code is just logged; the pending action stays set, so a later device reply
            // can still complete it.
            if (errorCode == 205124) {
                L.e(BleTimerUseCases.TAG, "errorCode: $errorCode")
            } else {
                L.e(TAG, "publish error")
                callback?.deviceError(errorCode, errorMsg, action, devId, alarmTimer)
                // Cleared after reporting, so a reply arriving late is dropped.
                action = BleAlarmAction.ACTION_NULL
            }
        }
    }

    // Device reply: the first byte of the decoded data is the status, 0 meaning success.
    private val bleRespListener =
        OnBleToDeviceListener { devId: String?, deviceDataBean: DeviceDataBean ->
            if (devId != null && devId == this.devId) {
                if (this.action != BleAlarmAction.ACTION_NULL) {
                    // The decoded array must hold at least one byte, because the status is read at
                    // index 0.
                    val response = BleProtocolUtil.decodeResponse(deviceDataBean.data)!!
                    val errorCode = response[0]
                    if (errorCode.toInt() == 0x00) {
                        when (this.action) {
                            BleAlarmAction.ACTION_ADD -> {
                                this.alarmTimer?.let {
                                    callback?.bleAddNewTimerSuccess(it)
                                }
                            }

                            BleAlarmAction.ACTION_EDIT -> {
                                this.alarmTimer?.let {
                                    callback?.bleUpdateSuccess(it)
                                }
                            }

                            else -> {}
                        }
                    } else {
                        // A non-zero status is passed as both code and message, e.g. byte 3 gives
                        // code 3 and message "3", and byte 0xFF gives -1 and "-1".
                        callback?.deviceError(
                            errorCode.toInt(),
                            errorCode.toString(),
                            this.action,
                            devId,
                            this.alarmTimer
                        )
                    }
                    // Cleared after any reply, success or not, so each write is matched to exactly
                    // one reply.
                    this.action = BleAlarmAction.ACTION_NULL
                }
            }
        }

    init {
        repository?.getBleManager()?.registerBleRespListener(bleRespListener)
    }

    /**
     * Returns the bean, or null after reporting an error with code "0". This covers both an empty
     * or null id and an unknown device.
     */
    private fun findDeviceBean(devId: String?): DeviceBean? {
        return if (devId.isNullOrEmpty()) {
            callback?.error("0", "devId not be null")
            null
        } else {
            // The error callback runs only when getDeviceBean returns null, and the expression
            // still yields null.
            getDeviceBean(devId) ?: null.also {
                callback?.error("0", "deviceBean is null")
            }
        }
    }

    private fun fetchUtcTimer(deviceId: String?, timerId: String) {
        val timerIdList = ArrayList<String>(1).apply { add(timerId) }
        if (repository != null) {
            // The callers reach this point only after findDeviceBean accepted the same id, so the
            // id is non-null here.
            repository.getUTCTimerList(deviceId!!, timerIdList, object :
                IThingSmartResultCallback<BleTimerUTCBean> {

                override fun onSuccess(bleTimerUTCBean: BleTimerUTCBean?) {
                    // A null timers list passes this check and hands null to encodeTimer; an empty
                    // list falls through to the error below.
                    if (bleTimerUTCBean != null && bleTimerUTCBean.timers?.isEmpty() != true) {
                        val result = BleProtocolUtil.encodeTimer(
                            bleTimerUTCBean.timers?.get(0),
                            repository.getDeviceBean(deviceId)
                        )
                        if (result != null) {
                            publishTransparentData(deviceId, result)
                        } else {
                            callback?.error("", "null result")
                        }
                        // Skips the generic error report below.
                        return
                    }
                    callback?.error("", "null result")
                }

                override fun onFailure(code: String?, detail: String?) {
                    callback?.error(code, detail ?: "load fail")
                }
            })
        }
    }

    /**
     * These references let onDestroy detach observers that never received a value.
     */
    private var updateObserver: Observer<AlarmTimerBean>? = null

    private var addObserver: Observer<AlarmTimerBean>? = null

    /**
     * The listener only reports whether sending succeeded; the device's answer arrives separately
     * through bleRespListener.
     */
    private fun publishTransparentData(deviceId: String, data: ByteArray) {
        repository?.getBleManager()?.publishTransparentData(deviceId, data, sendChannelListener)
    }

    override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String?, groupId: Long, timer: D) {
        findDeviceBean(devId)?.let { deviceBean ->
            if (deviceBean.isOnline) {
                super.addNewTimer(taskName, devId, groupId, timer)
                // lateinit lets the lambda refer to itself, so it removes itself after the first
                // value and acts only once.
                lateinit var observer: Observer<AlarmTimerBean>
                observer = Observer<AlarmTimerBean> { addedTimer ->
                    if (deviceBean.isCloudOnline) {
                        callback?.bleAddNewTimerSuccess(addedTimer)
                        timerLiveData.removeObserver(observer)
                        return@Observer
                    }
                    alarmTimer = addedTimer
                    action = BleAlarmAction.ACTION_ADD
                    // The timer's groupId serves as the timer id for the UTC lookup.
                    fetchUtcTimer(devId, addedTimer.groupId)
                    timerLiveData.removeObserver(observer)
                }
                addObserver = observer
                // observeForever has to be called on the main thread, hence the launch on
                // Dispatchers.Main.
                GlobalScope.launch(Dispatchers.Main) {
                    timerLiveData.observeForever(observer)
                }
            } else {
                callback?.deviceOffline()
            }
        }
    }

    override fun <D : AlarmTimerBean> updateTimer(devId: String?, groupId: Long, timer: D) {
        findDeviceBean(devId)?.let { deviceBean ->
            if (deviceBean.isOnline) {
                super.updateTimer(devId, groupId, timer)
                lateinit var observer: Observer<AlarmTimerBean>
                // Same one-shot pattern as in addNewTimer, but it watches updatedTimerLiveData and
                // records ACTION_EDIT.
                observer = Observer<AlarmTimerBean> { updatedTimer ->
                    if (deviceBean.isCloudOnline) {
                        callback?.bleUpdateSuccess(updatedTimer)
                        updatedTimerLiveData.removeObserver(observer)
                        return@Observer
                    }
                    alarmTimer = updatedTimer
                    action = BleAlarmAction.ACTION_EDIT
                    fetchUtcTimer(devId, updatedTimer.groupId)
                    updatedTimerLiveData.removeObserver(observer)
                }
                updateObserver = observer
                GlobalScope.launch(Dispatchers.Main) {
                    updatedTimerLiveData.observeForever(observer)
                }
            } else {
                callback?.deviceOffline()
            }
        }
    }

    override fun onDestroy() {
        // Without this the repository's BLE manager would keep the listener and keep delivering
        // replies to this instance.
        repository?.getBleManager()?.unRegisterBleRespListener(bleRespListener)
        addObserver?.let { timerLiveData.removeObserver(it) }
        updateObserver?.let { updatedTimerLiveData.removeObserver(it) }
    }

    companion object {
        val TAG = BleTimerSettingUseCase::class.simpleName
    }
}
