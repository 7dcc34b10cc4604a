/*
 * Runs BLE alarm operations (sync the list, delete one timer, switch one timer on or off) for a
 * caller that receives results through RNBleAlarmCallBack. Each public call stores the callback,
 * builds a new BLE alarm repository and timer use case with this object as listener, and starts
 * one operation. Use-case events become successful or fail with a numeric code, after which the
 * use case is destroyed. Starting a new call before the previous one ends replaces both mCallBack
 * and mUseCase, so later events go to the newest callback and onDestroy reaches only the newest
 * use case.
 */
package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager

import java.util.ArrayList

class RNBleAlarmService: ITimerUseCase.ICallback{
    private var mCallBack: RNBleAlarmCallBack? = null
    private var mUseCase: ITimerUseCase? = null
    /**
     * deviceError reports this code as fail code 4; any other device error code is reported as 3.
     */
    private val REQUEST_TIME_OUT: Int = 205112
    /**
     * Holds the latest list from newList until syncBleDataComplete hands it over; it starts empty,
     * so a completion with no list yields an empty list.
     */
    private var mSyncList: List<AlarmTimerBean?>? = ArrayList()
    override fun <D : AlarmTimerBean?> newList(list: List<D>) {
        mSyncList = list
    }

    override fun syncBleDataComplete() {
        mCallBack?.successful(mSyncList)
        mUseCase?.onDestroy()
    }

    override fun deviceError(code: Int, msg: String?) {
        if (code == REQUEST_TIME_OUT) {
            // Falls back to a fixed message when the device gives none.
            mCallBack?.fail( 4, msg ?: "device Operation timeout")
        } else {
            mCallBack?.fail( 3, msg ?: "device error")
        }
        mUseCase?.onDestroy()
    }

    override fun deviceOffline() {
        mCallBack?.fail( 1, "device don't connect")
        mUseCase?.onDestroy()
    }

    /**
     * Cloud-side delete and status results are ignored here; only the BLE variants below report
     * success and end the use case.
     */
    override fun deleteSuccess(groupId: MutableList<String>) {

    }

    override fun updateStatusSuccess(groupId: MutableList<String>) {

    }

    override fun bleDeleteSuccess(groupId: MutableList<String>) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    override fun bleUpdateStatusSuccess(groupId: MutableList<String>) {
        mCallBack?.successful(null)
        mUseCase?.onDestroy()
    }

    /**
     * Only the exact code "0" maps to 5; every other code, including null, maps to 2.
     */
    override fun error(code: String?, detail: String) {
        if (code == "0") {
            mCallBack?.fail(5,detail)
        } else {
            mCallBack?.fail(2, detail)
        }
        mUseCase?.onDestroy()
    }

    fun syncBleAlarmList(devId: String, groupId: Long, category: String, callBack: RNBleAlarmCallBack) {
        mCallBack = callBack
        val bleRepository =
            TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(),
                category,
                devId,
                groupId
            )
        mUseCase =
            TimerUseCaseManager.getNewBleTimerUseCases(
                bleRepository,
                this
            )
        mUseCase?.bleSyncData(devId);
    }

    fun deleteBleAlarm(devId: String, groupId: Long, timerId: String, callBack: RNBleAlarmCallBack) {
        mCallBack = callBack
        // Deletion and status updates pass an empty category, unlike syncBleAlarmList, which
        // forwards the caller's category.
        val bleRepository =
            TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(),
                "",
                devId, groupId
            )
        mUseCase =
            TimerUseCaseManager.getNewBleTimerUseCases(
                bleRepository,
                this
            )
        mUseCase?.deleteSingleTimer(devId, timerId);
    }

    fun updateBleAlarmStatus(devId: String, groupId: Long, timerId: String, status: Boolean, callBack: RNBleAlarmCallBack) {
        mCallBack = callBack
        val bleRepository =
            TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(),
                "",
                devId, groupId
            )
        mUseCase =
            TimerUseCaseManager.getNewBleTimerUseCases(
                bleRepository,
                this
            )
        // true becomes OPEN and false becomes CLOSE.
        mUseCase?.updateSingleTimerStatus(devId, timerId, if (status) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE);
    }

    /**
     * Releases the use case of the most recent call only.
     */
    fun onDestroy(){
        mUseCase?.onDestroy()
    }
}
