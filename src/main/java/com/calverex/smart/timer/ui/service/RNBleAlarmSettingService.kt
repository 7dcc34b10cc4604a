/*
 * Adds or edits a BLE alarm for a caller that receives results through RNBleAlarmCallBack. Each
 * call stores the callback, builds a new BLE timer setting repository and a use case bound to
 * devId with this object as listener, fills a fresh AlarmTimerBean from the string arguments and
 * starts the add or update. Only the BLE success events, errors and offline events reach the
 * callback, each followed by destroying the use case. It reports codes 1 to 5 the same way as
 * RNBleAlarmService, but device errors fall back to empty messages.
 */
package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction

class RNBleAlarmSettingService : ITimerSettingUseCase.ICallback {
    private val TAG = RNBleAlarmSettingService::class.simpleName
    private var mCallBack: RNBleAlarmCallBack? = null
    private var mUseCase: ITimerSettingUseCase? = null
    /**
     * deviceError reports this code as fail code 4 and any other code as 3.
     */
    private val REQUEST_TIME_OUT: Int = 205112

    fun addBleAlarm(
        devId: String, groupId: Long, category: String, time: String, dps: String,
        loops: String, alias: String, isAppPush: Boolean, callBack: RNBleAlarmCallBack
    ) {
        mCallBack = callBack
        val repository: ITimerSettingRepository =
            TimerRepositoryManager.getNewBleTimerSettingRepository(
                ThingTimerService()
            )
        // The use case is created per call, so each add or update works on its own instance bound
        // to devId.
        mUseCase =
            TimerUseCaseManager.getNewBleTimerSettingUseCase(repository, this, devId)
        // A new timer carries no id; time, dps, loops, alias and push flag are passed exactly as
        // given.
        var timerData = AlarmTimerBean();
        timerData?.time = time
        timerData?.value = dps
        timerData?.loops = loops
        timerData?.aliasName = alias
        timerData?.isAppPush = isAppPush
        mUseCase?.addNewTimer(category, devId, groupId, timerData);

    }

    fun updateBleAlarm(
        devId: String, groupId: Long, timerId: String, time: String, dps: String,
        loops: String, alias: String, isAppPush: Boolean, callBack: RNBleAlarmCallBack
    ) {
        mCallBack = callBack
        val repository: ITimerSettingRepository =
            TimerRepositoryManager.getNewBleTimerSettingRepository(
                ThingTimerService()
            )
        mUseCase =
            TimerUseCaseManager.getNewBleTimerSettingUseCase(repository, this, devId)
        var timerData = AlarmTimerBean();
        // The id of the timer being edited travels in the bean's groupId field.
        timerData?.groupId = timerId
        timerData?.time = time
        timerData?.value = dps
        timerData?.loops = loops
        timerData?.aliasName = alias
        timerData?.isAppPush = isAppPush
        mUseCase?.updateTimer(devId, groupId, timerData);
    }

    /**
     * The non-BLE callbacks are left empty, so they neither report to the caller nor destroy the
     * use case.
     */
    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {

    }

    override fun <D : AlarmTimerBean> newTimerInfo(data: D) {

    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun <D : AlarmTimerBean> updateSuccess(data: D) {

    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun deviceIsNull() {

    }

    override fun deviceNotNull(device: DeviceBean) {

    }

    /**
     * Only code "0" maps to 5; any other value, null included, maps to 2.
     */
    override fun error(code: String?, detail: String) {
        if (code == "0") {
            mCallBack?.fail(5,detail)
        } else {
            mCallBack?.fail(2, detail)
        }
        mUseCase?.onDestroy()
    }

    override fun supportTimerNotice(support: Boolean) {

    }

    override fun deviceError(
        code: Int,
        msg: String?,
        action: BleAlarmAction,
        devId: String?,
        alarmTimerBean: AlarmTimerBean?
    ) {
        // The action, devId and bean given with the error are not passed on; the caller gets only
        // a code and the message, or an empty string.
        if (code == REQUEST_TIME_OUT) {
            mCallBack?.fail(4, msg ?:"")
        } else {
            mCallBack?.fail( 3, msg ?: "")
        }
        mUseCase?.onDestroy()
    }

    /**
     * Offline is reported as code 1 with an empty message.
     */
    override fun deviceOffline() {
        mCallBack?.fail( 1, "")
        mUseCase?.onDestroy()
    }

    /**
     * Releases only the use case from the most recent add or update.
     */
    fun onDestroy(){
        mUseCase?.onDestroy()
    }
}
