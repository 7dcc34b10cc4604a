/*
 * Each method returns a PlugSceneResponse<Boolean> right away. Any scene data still arrives later
 * through its IResultCallback. The two channels are separate, so the returned value can be checked
 * before any callback fires.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.os.Bundle
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/** The scene requests of the RN scene pages that a plug-in may take over (UNPROCESSED: not taken). */
interface IPlugSceneRNApi {
    fun getAutoStatus(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    ): PlugSceneResponse<Boolean>

    fun enableScene(sceneId: String, enable: Boolean, callback: IResultCallback<Boolean>?): PlugSceneResponse<Boolean>

    /**
     * saveSceneAction is the only method without a callback; its input comes as a Bundle.
     */
    fun saveSceneAction(bundle: Bundle): PlugSceneResponse<Boolean>

    /**
     * getDeviceLog, getSceneLog and getLogDetail take the same arguments as ILogService's
     * getDeviceLogAll, getExecuteLogAll and getExecuteLogDetail.
     */
    fun getDeviceLog(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean>

    fun getSceneLog(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean>

    fun getLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ): PlugSceneResponse<Boolean>

    fun getAllSceneAndAuto(relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean>

    /**
     * Like getAllSceneAndAuto, but also takes devId, placed before relationId.
     */
    fun getSceneAndAuto(devId: String,relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean>
}
