/*
 * Provides default implementations of IPlugSceneRNApi for MicroService subclasses, covering scene
 * status, enabling, saving and log queries. Each method returns PlugSceneResponse.UNPROCESSED at
 * once, leaves its nullable callback uncalled and makes no request, so a subclass overrides just
 * the calls it serves.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.os.Bundle

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

abstract class AbsPlugSceneRNService : MicroService(), IPlugSceneRNApi {

    override fun getAutoStatus(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * The enable flag is not applied here, so a subclass must override this method for the flag to
     * have any effect.
     */
    override fun enableScene(sceneId: String, enable: Boolean, callback: IResultCallback<Boolean>?): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * Unlike the other methods, this one takes no callback, so the returned response is its only
     * outcome.
     */
    override fun saveSceneAction(bundle: Bundle): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * The time range, the size and the nullable lastId and lastRecordTime reach only an override,
     * because the default reads none of them.
     */
    override fun getDeviceLog(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun getSceneLog(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun getLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun getAllSceneAndAuto(relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun getSceneAndAuto(devId: String,relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED
}
