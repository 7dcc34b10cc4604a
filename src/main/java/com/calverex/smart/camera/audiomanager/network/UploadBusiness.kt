/*
 * Wraps two audio-related server API calls. Each is sent as version 1.0 with a session required,
 * and the reply comes back asynchronously through the given listener.
 */
package com.calverex.smart.camera.audiomanager.network

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.camera.audiomanager.network.bean.AudioUrlGetBean

class UploadBusiness : Business() {

    companion object {
        private const val API_AUDIO_UPLOAD_URL_GET = "thing.m.audio.upload.url.get"

        private const val API_AUDIO_CODE_INFO_UPLOAD = "thing.m.audio.by.code.info.upload"
    }


    /**
     * Sends devId and code and parses the reply into AudioUrlGetBean.
     */
    fun getAudioUploadUrl(devId: String, code: String, listener: ResultListener<AudioUrlGetBean>?) {
        val apiParams: ThingApiParams = ApiParams(API_AUDIO_UPLOAD_URL_GET, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("code", code)
        asyncRequest(apiParams, AudioUrlGetBean::class.java, listener)
    }

    /**
     * Each map entry is passed to putPostData as its own field, nulls included, and the reply is
     * read as an Int.
     */
    fun uploadAudioInfo(params: Map<String, Any?>, listener: ResultListener<Int>?) {
        val apiParams: ThingApiParams = ApiParams(API_AUDIO_CODE_INFO_UPLOAD, "1.0")
        apiParams.isSessionRequire = true
        params.forEach { (key, value) ->
            apiParams.putPostData(key, value)
        }
        asyncRequest(apiParams, Int::class.java, listener)
    }

}
