/*
 * Runs timer list, delete and on/off operations for a device or a group and reports the outcome to
 * the caller's IThingTimerCallBack. Each public call builds a fresh repository and use case,
 * choosing the BLE or data-point variant through TimerUtils.isSupportBleTimer, and wires it to
 * bleCallback or wifiCallback. Those callbacks turn use case events into successful or fail calls
 * with a numeric code, then destroy the use case. Because every call overwrites mCallBack and
 * mUseCase, only the latest request's callback gets results, so requests should not overlap.
 */
package com.calverex.smart.timer.manager

import android.text.TextUtils
import androidx.annotation.Keep
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.timer.manager.api.IThingTimerUseCase
import com.calverex.smart.timer.manager.utils.TimerUtils
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager

class ThingTimerUseCase : IThingTimerUseCase {

    /**
     * Replaced on every operation and destroyed by each terminal callback or by onDestroy.
     */
    private var mUseCase: ITimerUseCase? = null

    /**
     * Callback of the most recent request, so events from an earlier request that is still running
     * also land here.
     */
    private var mCallBack: IThingTimerCallBack? = null

    /**
     * Last list received through newList, which BLE syncs deliver later in syncBleDataComplete.
     */
    private var mSyncList: List<AlarmTimerBean>? = ArrayList()

    /**
     * Code string that error() maps to fail code 5.
     */
    private val ERROR_DEVICE="0"

    /**
     * Code that deviceError maps to fail code 4; any other code maps to 3.
     */
    private val REQUEST_TIME_OUT=205112

    /**
     * timerId must be non-null. If deviceId is null and groupId is not positive, the deviceId!!
     * below throws; an empty deviceId with no group passes through as "".
     */
    override fun deleteTimer(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        // Group timers have no device id, the group id is used in its place
        if (TextUtils.isEmpty(builder.deviceId)) {
            if (builder.groupId > 0) {
                builder.deviceId = builder.groupId.toString()
            }
        }
        // Category is passed as "" here, while getTimerList passes builder.category.
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val repository = TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(),
                "",
                builder.deviceId!!,
                builder.groupId
            )
            TimerUseCaseManager.getNewBleTimerUseCases(repository, bleCallback)
        } else {
            val repository = TimerRepositoryManager.getNewDpTimerRepository(
                ThingTimerService(),
                "",
                builder.deviceId!!,
                builder.groupId
            )
            TimerUseCaseManager.getNewTimerUseCase(repository, wifiCallback)
        }
        // Completion arrives through bleDeleteSuccess on BLE or deleteSuccess otherwise; each
        // reports successful(null).
        mUseCase?.deleteSingleTimer(builder.deviceId, builder.timerId!!)
    }

    @Keep
    override fun getTimerList(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        // Reset so a BLE sync that never calls newList completes with an empty list instead of the
        // previous request's list.
        mSyncList = ArrayList()
        if (TextUtils.isEmpty(builder.deviceId)) {
            if (builder.groupId > 0) {
                builder.deviceId = builder.groupId.toString()
            }
        }
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val repository = TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(), builder.category, builder.deviceId!!, builder.groupId
            )
            TimerUseCaseManager.getNewBleTimerUseCases(repository, bleCallback)
        } else {
            val repository = TimerRepositoryManager.getNewDpTimerRepository(
                ThingTimerService(), builder.category, builder.deviceId!!, builder.groupId
            )
            TimerUseCaseManager.getNewTimerUseCase(repository, wifiCallback)
        }
        // The BLE path completes in syncBleDataComplete after newList has stored the list; the
        // other path completes directly in newList.
        if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            mUseCase?.bleSyncData(builder.deviceId)
        } else {
            mUseCase?.refreshList(builder.deviceId!!)
        }
    }

    /**
     * Destroys only the current use case; mCallBack stays set.
     */
    override fun onDestroy() {
        mUseCase?.onDestroy()
    }

    override fun updateTimerStatus(builder: TimerManagerBuilder) {
        mCallBack = builder.callback
        if (TextUtils.isEmpty(builder.deviceId)) {
            if (builder.groupId > 0) {
                builder.deviceId = builder.groupId.toString()
            }
        }
        mUseCase = if (TimerUtils.isSupportBleTimer(builder.deviceId)) {
            val repository = TimerRepositoryManager.getNewBleAlarmRepository(
                ThingTimerService(), "", builder.deviceId!!, builder.groupId
            )
            TimerUseCaseManager.getNewBleTimerUseCases(repository, bleCallback)
        } else {
            val repository = TimerRepositoryManager.getNewDpTimerRepository(
                ThingTimerService(), "", builder.deviceId!!, builder.groupId
            )
            TimerUseCaseManager.getNewTimerUseCase(repository, wifiCallback)
        }
        // isOpen true maps to OPEN and false to CLOSE; the result comes back through
        // bleUpdateStatusSuccess or updateStatusSuccess.
        mUseCase?.updateSingleTimerStatus(
            builder.deviceId,
            builder.timerId!!,
            if (builder.isOpen) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE
        )
    }

    /**
     * Handles BLE use case events: success comes through the ble-prefixed methods and
     * syncBleDataComplete, while the plain deleteSuccess and updateStatusSuccess are ignored.
     */
    private val bleCallback: ITimerUseCase.ICallback = object : ITimerUseCase.ICallback {
        override fun <D : AlarmTimerBean> newList(list: List<D>) {
            mSyncList = list
        }

        override fun deleteSuccess(groupId: List<String>) {

        }

        override fun updateStatusSuccess(groupId: List<String>) {
        }

        // A code of "0" gives fail code 5; any other code, null included, gives fail code 2.
        override fun error(code: String?, detail: String) {
            if (code?.equals(ERROR_DEVICE) == true){
                mCallBack?.fail(5,detail)
            }else{
                mCallBack?.fail(2 ,detail)
            }
            mUseCase?.onDestroy()
        }

        override fun syncBleDataComplete() {
            // Sends the list stored by newList, or the empty list set in getTimerList if none
            // arrived.
            mCallBack?.successful(mSyncList)
            mUseCase?.onDestroy()
        }

        override fun deviceOffline() {
            // Offline is fail code 1 with an empty message.
            mCallBack?.fail(1, "")
            mUseCase?.onDestroy()

        }

        // For example, 205112 gives fail code 4 and any other code gives 3; a null msg is sent as
        // "".
        override fun deviceError(code: Int, msg: String?) {
            if (code==REQUEST_TIME_OUT){
                mCallBack?.fail(4, msg?:"")
            }else{
                mCallBack?.fail(3, msg?:"")
            }
            mUseCase?.onDestroy()

        }

        override fun bleDeleteSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun bleUpdateStatusSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

    }

    /**
     * Handles data-point use case events; the BLE-specific methods are left empty because this
     * path reports through newList, deleteSuccess and updateStatusSuccess.
     */
    private val wifiCallback: ITimerUseCase.ICallback = object : ITimerUseCase.ICallback {
        override fun <D : AlarmTimerBean> newList(list: List<D>) {
            // Unlike the BLE path, the list is delivered as soon as it arrives.
            mSyncList = list
            mCallBack?.successful(mSyncList)
            mUseCase?.onDestroy()
        }

        override fun deleteSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun updateStatusSuccess(groupId: List<String>) {
            mCallBack?.successful(null)
            mUseCase?.onDestroy()
        }

        override fun error(code: String?, detail: String) {
            if (code?.equals(ERROR_DEVICE) == true){
                mCallBack?.fail(5,detail)
            }else{
                mCallBack?.fail(2,detail)
            }
            mUseCase?.onDestroy()
        }

        override fun syncBleDataComplete() {
        }

        override fun deviceOffline() {
        }

        override fun deviceError(code: Int, msg: String?) {
        }

        override fun bleDeleteSuccess(groupId: List<String>) {
        }

        override fun bleUpdateStatusSuccess(groupId: List<String>) {
        }

    }
}
