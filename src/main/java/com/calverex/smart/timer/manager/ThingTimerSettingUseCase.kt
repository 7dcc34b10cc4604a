/*
 * Adds and edits a device or group timer. On each call it picks a BLE or a Wi-Fi setting use case
 * for the device, fills an AlarmTimerBean from the builder and hands the bean to that use case.
 * Results return through one of two callback objects, which report to the builder's callback and
 * then destroy the use case. mUseCase and mCallBack are shared fields. Each new add or edit
 * replaces them, and the callbacks use whichever values are current when they fire.
 */
package com.calverex.smart.timer.manager

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.manager.api.IThingTimerSettingUseCase
import com.calverex.smart.timer.manager.utils.TimerUtils
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction

class ThingTimerSettingUseCase : IThingTimerSettingUseCase {

    private var mUseCase: ITimerSettingUseCase? = null
    /**
     * deviceError code that bleCallback reports as failure 4; any other device error code gives 3.
     */
    private val REQUEST_TIME_OUT = 205112
    /**
     * Error code string that both callbacks report as failure 5; any other code, null included,
     * gives 2.
     */
    private val ERROR_DEVICE = "0"
    private var mCallBack: IThingTimerCallBack? = null

    override fun addTimer(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        // The BLE path passes the device id and bleCallback to its use case; the Wi-Fi path passes
        // wifiCallback. The callback properties are set up at construction, so they are ready here
        // even though they are declared below.
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val repository = TimerRepositoryManager
                .getNewBleTimerSettingRepository(ThingTimerService())
            TimerUseCaseManager
                .getNewBleTimerSettingUseCase(repository, bleCallback, builder.deviceId)
        } else {
            val repository = TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
            TimerUseCaseManager.getNewTimerSettingUseCase(repository, wifiCallback)
        }
        // The dps are serialised to a JSON string for the bean's value.
        val bean = AlarmTimerBean().apply {
            time = builder.time
            value = JSON.toJSONString(builder.dps)
            loops = builder.loops
            aliasName = builder.aliasName
            setIsAppPush(builder.isAppPush)
        }
        // A positive groupId targets the group by its string form, otherwise the device id;
        // groupId is also passed on as is.
        mUseCase?.addNewTimer(
            builder.category,
            if (builder.groupId > 0) builder.groupId.toString() else builder.deviceId,
            builder.groupId,
            bean
        )
    }

    override fun onDestroy() {
        mUseCase?.onDestroy()
    }

    override fun updateTimer(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val repository = TimerRepositoryManager
                .getNewBleTimerSettingRepository(ThingTimerService())
            TimerUseCaseManager
                .getNewBleTimerSettingUseCase(repository, bleCallback, builder.deviceId)
        } else {
            val repository = TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
            TimerUseCaseManager.getNewTimerSettingUseCase(repository, wifiCallback)
        }
        val bean = AlarmTimerBean().apply {
            // The bean's groupId field takes builder.timerId, which identifies the timer being
            // edited.
            groupId = builder.timerId
            time = builder.time
            value = JSON.toJSONString(builder.dps)
            loops = builder.loops
            aliasName = builder.aliasName
            setIsAppPush(builder.isAppPush)
        }
        mUseCase?.updateTimer(
            if (builder.groupId > 0) builder.groupId.toString() else builder.deviceId,
            builder.groupId,
            bean
        )
    }

    /**
     * Handles the Wi-Fi path. Success arrives through updateSuccess or addNewTimerSuccess, each
     * wrapped in a one-item list; the BLE-only and device status hooks do nothing here.
     */
    private val wifiCallback = object : ITimerSettingUseCase.ICallback {
        override fun <D : AlarmTimerBean> newTimerInfo(data: D) {

        }

        override fun <D : AlarmTimerBean> updateSuccess(data: D) {
            val list = arrayListOf<AlarmTimerBean>()
            list.add(data)
            mCallBack?.successful(list)
            mUseCase?.onDestroy()
        }

        override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
            val list = arrayListOf<AlarmTimerBean>()
            list.add(data)
            mCallBack?.successful(list)
            mUseCase?.onDestroy()
        }

        override fun error(code: String?, detail: String) {
            when (code) {
                ERROR_DEVICE -> {
                    mCallBack?.fail(5, detail)
                }
                else -> {
                    mCallBack?.fail(2, detail)
                }
            }
            // Every reporting hook destroys the use case after calling back, so the use case is
            // released once a result has been reported.
            mUseCase?.onDestroy()
        }

        override fun supportTimerNotice(support: Boolean) {

        }

        override fun deviceIsNull() {

        }

        override fun deviceNotNull(device: DeviceBean) {
        }

        override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {

        }

        override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {

        }

        override fun deviceError(
            code: Int,
            msg: String?,
            action: BleAlarmAction,
            devId: String?,
            alarmTimerBean: AlarmTimerBean?
        ) {

        }

        override fun deviceOffline() {

        }

    }

    /**
     * Handles the BLE path: only the ble success hooks, error, deviceError and deviceOffline
     * report anything, and the plain success hooks are left empty.
     */
    private val bleCallback = object : ITimerSettingUseCase.ICallback {
        override fun <D : AlarmTimerBean> newTimerInfo(data: D) {

        }

        override fun <D : AlarmTimerBean> updateSuccess(data: D) {

        }

        override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {

        }

        override fun error(code: String?, detail: String) {
            when (code) {
                ERROR_DEVICE -> {
                    mCallBack?.fail(5, detail)
                }
                else -> {
                    mCallBack?.fail(2, detail)
                }
            }
            mUseCase?.onDestroy()
        }

        override fun supportTimerNotice(support: Boolean) {

        }

        override fun deviceIsNull() {

        }

        override fun deviceNotNull(device: DeviceBean) {
        }

        override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
            val list = arrayListOf<AlarmTimerBean>()
            list.add(data)
            mCallBack?.successful(list)
            mUseCase?.onDestroy()
        }

        override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
            val list = arrayListOf<AlarmTimerBean>()
            list.add(data)
            mCallBack?.successful(list)
            mUseCase?.onDestroy()
        }

        override fun deviceError(
            code: Int,
            msg: String?,
            action: BleAlarmAction,
            devId: String?,
            alarmTimerBean: AlarmTimerBean?
        ) {
            if (code == REQUEST_TIME_OUT) {
                // A null msg is passed on as an empty string.
                mCallBack?.fail(4, msg ?: "")
            } else {
                mCallBack?.fail(3, msg ?: "")
            }
            mUseCase?.onDestroy()
        }

        override fun deviceOffline() {
            // Offline is reported as failure 1 with an empty message.
            mCallBack?.fail(1, "")
            mUseCase?.onDestroy()
        }

    }

}
