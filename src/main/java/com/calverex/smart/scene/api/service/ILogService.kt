/*
 * Queries scene and device execution logs. Each list call takes a startTime to endTime window, a
 * page size, and the nullable paging values lastId and lastRecordTime, and it delivers an
 * ExecuteLogList through the callback.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/** The execution logs of scenes. */
interface ILogService {
    fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    )

    /**
     * The same query as the overload above, plus a required logType string.
     */
    fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        logType: String,
        callback: IResultCallback<ExecuteLogList>?
    )

    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    )

    fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    )

    /**
     * Returns a plain list of ExecuteLogDetail for one nullable eventId, with no paging values;
     * returnType is a Long.
     */
    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    )

    /**
     * Delivers only a Boolean for the relationId.
     */
    fun hasNewlyGeneratedSceneLog(
        relationId: Long,
        callback: IResultCallback<Boolean>?
    )

    fun onDestroy()
}
