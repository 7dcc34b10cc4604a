/*
 * Wraps the three backend calls of the upload flow: fetching a signed storage location for an
 * image or a video, and registering an uploaded image-and-video pair. Each call requires a
 * session, posts the device id, and parses the reply asynchronously into the listener's type.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.android.base.ApiParams

class UploadVideoBusiness : Business() {
    companion object {
        const val API_FILE_STORAGE = "thing.m.photo.file.path"
        const val API_FILE_ADD = "thing.m.photo.file.add"
    }

    /**
     * Asks version 1.0 of the file-path API where to store an image; the content type is image/
     * plus subType, e.g. jpeg gives image/jpeg, and the reply is parsed into a StorageSign.
     */
    fun getImageStoragePath(devId: String, fileName: String, subType: String, fileSize: Long, listener: ResultListener<StorageSign>) {
        val thingApiParams: ThingApiParams = ApiParams(API_FILE_STORAGE, "1.0").apply { setSessionRequire(true); putPostData("devId", devId) }
        thingApiParams.putPostData("fileName", fileName)
        thingApiParams.putPostData("size", fileSize)
        thingApiParams.putPostData("contentType", "image/$subType")
        asyncRequest(thingApiParams, StorageSign::class.java, listener)
    }

    /**
     * Same request as getImageStoragePath except the content type, e.g. mp4 gives video/mp4.
     */
    fun getVideoStoragePath(devId: String, fileName: String, subType: String, fileSize: Long, listener: ResultListener<StorageSign>) {
        val thingApiParams: ThingApiParams = ApiParams(API_FILE_STORAGE, "1.0").apply { setSessionRequire(true); putPostData("devId", devId) }
        thingApiParams.putPostData("fileName", fileName)
        thingApiParams.putPostData("size", fileSize)
        thingApiParams.putPostData("contentType", "video/$subType")
        asyncRequest(thingApiParams, StorageSign::class.java, listener)
    }

    /**
     * Uses version 3.0 of the file-add API; image and video arrive already as JSON strings and the
     * reply is read as a raw String.
     */
    fun saveToServer(devId: String, title: String, imageJson: String, videoJson: String, listener: ResultListener<String>) {
        val thingApiParams: ThingApiParams = ApiParams(API_FILE_ADD, "3.0").apply { setSessionRequire(true); putPostData("devId", devId) }
        thingApiParams.putPostData("title", title)
        thingApiParams.putPostData("image", imageJson)
        thingApiParams.putPostData("video", videoJson)

        asyncRequest(thingApiParams, String::class.java, listener)
    }

}
