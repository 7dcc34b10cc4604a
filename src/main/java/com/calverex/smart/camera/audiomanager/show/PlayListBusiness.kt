/*
 * Sends the camera audio-library requests to the server: looking up a business code for a device,
 * listing its audio files, renaming one entry and deleting one entry. Each method builds an
 * ApiParams for a fixed API name at version 1.0, marks it as needing a session, adds the post
 * fields and passes it to asyncRequest along with the class the response is parsed into. The
 * listing, rename and delete calls all name their target by device ID and code. Rename and delete
 * also send the numeric id of the file. Results reach the caller only through the ResultListener
 * given to each method.
 */
package com.calverex.smart.camera.audiomanager.show

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean

class PlayListBusiness : Business() {

    /**
     * ======================================================================
     * 方法说明：删除音频
     * ======================================================================
     */
    fun deleteAudio(id: Long, devId: String, code: String, resultListener: ResultListener<Boolean?>?) {
        // The id, devId and code fields together pick the one file to remove.
        val apiParams = ApiParams(API_AUDIO_ID_DELETE, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("id", id)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("code", code)
        // The reply is parsed into Boolean, so the listener receives a Boolean? rather than a
        // bean.
        asyncRequest(apiParams, Boolean::class.java, resultListener)
    }

    /**
     * ======================================================================
     * 方法说明：获取业务code
     * API:m.ipc.audio.code.by.device.get
     * ======================================================================
     */
    fun getBizCodeByPid(devId: String, pid: String, resultListener: ResultListener<AudioBizCodeBean?>?) {
        // Only devId is posted here.
        val apiParams = ApiParams(API_AUDIO_CODE_GET, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId", devId)
        // The reply is parsed into AudioBizCodeBean.
        asyncRequest(apiParams, AudioBizCodeBean::class.java, resultListener)
    }

    /**
     * ======================================================================
     * 方法说明：获取音频列表数据
     * API:m.ipc.audio.file.by.pid.get
     * ======================================================================
     */
    fun getPlayList(devId: String, code: String, resultListener: ResultListener<AudioListBean?>?) {
        val apiParams = ApiParams(API_AUDIO_LIST_GET, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("code", code)
        // The reply is parsed into AudioListBean.
        asyncRequest(apiParams, AudioListBean::class.java, resultListener)
    }

    /**
     * ======================================================================
     * 方法说明：获取音频列表数据（原始JSON）
     * API:m.ipc.audio.file.by.pid.get
     * ======================================================================
     */
    fun getPlayListRaw(devId: String, code: String, resultListener: ResultListener<JSONObject?>?) {
        // Uses the same API and the same fields as getPlayList, but hands back the unparsed
        // JSONObject so that the caller reads the fields itself.
        val apiParams = ApiParams(API_AUDIO_LIST_GET, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("code", code)
        asyncRequest(apiParams, JSONObject::class.java, resultListener)
    }

    /**
     * ======================================================================
     * 方法说明：编辑音频名称
     * ======================================================================
     */
    fun updateAudio(id: Long, devId: String, code: String, name: String, resultListener: ResultListener<String?>?) {
        // Sends the new name together with the same id, devId and code triple that delete uses.
        val apiParams = ApiParams(API_AUDIO_ID_UPDATE, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("id", id)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("code", code)
        apiParams.putPostData("name", name)
        // The reply is parsed as a plain String.
        asyncRequest(apiParams, String::class.java, resultListener)
    }

    /**
     * These are the API names passed as the first ApiParams argument, each paired with version 1.0
     * at its call site.
     */
    companion object {
        private const val API_AUDIO_CODE_GET = "m.ipc.audio.code.by.device.get" // ipc 音频获取业务code
        private const val API_AUDIO_LIST_GET = "m.ipc.audio.file.by.pid.get" // ipc 获取音频列表
        private const val API_AUDIO_ID_DELETE: String = "thing.m.audio.by.code.id.delete" // code 删除音频
        private const val API_AUDIO_ID_UPDATE: String = "thing.m.audio.by.code.id.update" // code 编辑音频名称
    }
}
