/*
 * Loads, deletes and switches the status of timers through a repository, generic over the timer
 * bean type D. refreshList keeps the fetched list in timerList and hands it to the callback.
 * Single-timer delete and status requests wrap one id in a list and go through the private batch
 * helpers, which on success post the affected ids to LiveData and notify the callback. Failures go
 * to callback.error, and a null repository means no request is made.
 */
package com.calverex.smart.timer.usecase.impl

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.usecase.api.ITimerUseCase

open class TimerUseCase<D : AlarmTimerBean?>(
    private val repository: ITimerRepository<D>?,
    private val callback: ITimerUseCase.ICallback?
) : ITimerUseCase {

    /**
     * Holds the last successfully loaded list; null until then, and set to null if the repository
     * returns null even though the callback then gets an empty list.
     */
    var timerList: List<D>? = null

    override fun deleteSingleTimer(devId: String?, id: String) {
        // Checks devId inline rather than through validateDevId, so no log line is written; the
        // error code is null.
        if(devId.isNullOrEmpty()){
            callback?.error(null,"devId not be null")
        }else {
            deleteTimers(devId, listOf<String>(id))
        }
    }

    /**
     * Receives the ids of each successful delete, on any Boolean result.
     */
    val deletedIdsLiveData = MutableLiveData<List<String>>()
    /**
     * Receives the ids whose status change succeeded.
     */
    val idsLiveData = MutableLiveData<List<String>>()

    override fun getGropBean(groupId: Long): GroupBean? {
        return repository?.getCacheGroupBean(groupId)
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return repository?.getSchema(id)
    }

    override fun onDestroy() {
    }

    override fun refreshList(gwid: String) {
        repository?.getListData(gwid, object : IThingSmartResultCallback<List<D>?> {
            override fun onFailure(code: String?, detail: String?) {
                // A null detail is replaced with a fixed message; the code is passed through
                // unchanged.
                callback?.error(code, detail ?: "load fail")
            }

            override fun onSuccess(list: List<D>?) {
                timerList = list
                callback?.newList(list ?: listOf())
            }
        })
    }

    override fun updateSingleTimerStatus(devId: String?, id: String, status: TimerUpdateEnum) {
        if (validateDevId(devId)) return
        // validateDevId has already returned for a null or empty devId, so the !! does not throw.
        updateTimersStatus(devId!!, listOf<String>(id), status)
    }

    private fun updateTimersStatus(devId: String, ids: List<String>, status: TimerUpdateEnum) {
        L.i(TAG, "ids:" + ids)
        repository?.updateTimerStatus(devId, ids, status, object : IThingSmartResultCallback<Boolean> {
            override fun onFailure(code: String?, detail: String?) {
                callback?.error(code, detail)
            }

            override fun onSuccess(result: Boolean?) {
                // Only the ids are posted and reported, not the new status, and the Boolean result
                // is not checked.
                idsLiveData.postValue(ids)
                callback?.updateStatusSuccess(ids)
            }
        })
    }

    override fun bleSyncData(devId: String?) {
    }

    /**
     * Public and returns true when devId is null or empty, meaning the caller must stop; it logs
     * and reports an error with a null code.
     */
    fun validateDevId(devId: String?): Boolean {
        var flag = false
        if (devId.isNullOrEmpty()) {
            L.i(TAG, "devId not be null")
            callback?.error(null, "devId not be null")
            flag = true
        }
        return flag
    }

    private fun deleteTimers(devId: String?, ids: List<String>) {
        repository?.deleteTimers(devId, ids, object : IThingSmartResultCallback<Boolean> {
            override fun onFailure(code: String?, detail: String?) {
                callback?.error(code, detail ?: "delete fail")
            }

            // The Boolean result is ignored, so any reply that reaches onSuccess posts and reports
            // the ids as deleted.
            override fun onSuccess(t: Boolean?) {
                deletedIdsLiveData.postValue(ids)
                callback?.deleteSuccess(ids)
            }
        })
    }

    companion object {
        private const val TAG = "TimerUseCase"
    }
}
