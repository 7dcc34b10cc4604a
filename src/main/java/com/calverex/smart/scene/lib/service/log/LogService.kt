/*
 * Provides scene and device execution-log queries as a singleton. Each request is forwarded to one
 * shared SceneBusiness, and its ResultListener is adapted to the caller's IResultCallback. The
 * list queries share a paging shape: a startTime–endTime window, a page size, and nullable lastId
 * and lastRecordTime values, all passed on unchanged. No state is kept between calls.
 */
package com.calverex.smart.scene.lib.service.log

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/**
 * 日志API
 */
@SuppressLint("ThingCheckDestroy")
object LogService : ILogService {

    /**
     * Created on first access to the object and used by every query below.
     */
    private val logBusiness = SceneBusiness()

    /**
     * This shorter overload forwards to the eight-argument form with logType fixed to "1", so both
     * overloads run through a single listener adapter.
     */
    override fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        getSceneLogInfoAll(relationId, startTime, endTime, size, lastId, lastRecordTime, "1", callback)
    }

    override fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        logType: String,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        // All eight values go to SceneBusiness in this order, including a null lastId or
        // lastRecordTime. On success, only the ExecuteLogList reaches callback.
        logBusiness.getSceneLogInfoAll(
            relationId,
            startTime,
            endTime,
            size,
            lastId,
            lastRecordTime,
            logType,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onSuccess(response: BusinessResponse?, data: ExecuteLogList, message: String?) {
                    callback?.onSuccess(data)
                }

                // A failure keeps only errorCode and errorMsg, and a null response gives
                // onError(null, null). With a null callback the query still runs, but its result
                // is dropped.
                override fun onFailure(response: BusinessResponse?, data: ExecuteLogList?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    override fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        // Same paging arguments as the scene log query, with deviceId inserted after relationId.
        // No logType is sent here.
        logBusiness.getDeviceLogAll(
            relationId, deviceId, startTime, endTime, size, lastId, lastRecordTime,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onSuccess(response: BusinessResponse?, data: ExecuteLogList, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ExecuteLogList?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    override fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        logBusiness.getExecuteLogAll(
            relationId,
            startTime,
            endTime,
            size,
            lastId,
            lastRecordTime,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onSuccess(response: BusinessResponse?, data: ExecuteLogList, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ExecuteLogList?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * eventId may be null and is forwarded as is. returnType is a Long handed on unchanged.
     */
    override fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ) {
        logBusiness.getExecuteLogDetail(
            relationId,
            eventId,
            startTime,
            endTime,
            returnType,
            object : Business.ResultListener<ArrayList<ExecuteLogDetail>> {
                // The business layer yields an ArrayList, and that same object is handed to
                // callback as its List type.
                override fun onSuccess(response: BusinessResponse?, data: ArrayList<ExecuteLogDetail>, message: String?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(response: BusinessResponse?, data: ArrayList<ExecuteLogDetail>?, message: String?) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }
            }
        )
    }

    /**
     * The public name differs from the business call it wraps, queryNewlyGeneratedSceneLog. The
     * Boolean it returns is forwarded as received.
     */
    override fun hasNewlyGeneratedSceneLog(
        relationId: Long,
        callback: IResultCallback<Boolean>?
    ) {
        logBusiness.queryNewlyGeneratedSceneLog(relationId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * Empty: logBusiness is not released or reset.
     */
    override fun onDestroy() {
    }

}
