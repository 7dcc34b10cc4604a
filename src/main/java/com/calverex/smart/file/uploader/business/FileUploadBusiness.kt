/*
 * Wraps the file-upload server APIs as asynchronous calls on the Business base: a storage
 * signature for a named file, a check of an upload by its token, a poll of a large-file upload,
 * and signed download URLs for a list of object keys. Each method fills in an API name, version
 * and post data, then hands them to asyncRequest with the result class and the caller's listener.
 */
package com.calverex.smart.file.uploader.business

import com.alibaba.fastjson.JSON
import com.calverex.sdk.ble.core.manager.ApiParamsHelper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.file.uploader.bean.FileUrlResult
import com.calverex.smart.file.uploader.bean.SignedDetailBean
import com.calverex.smart.file.uploader.bean.SignedRequest
import com.calverex.smart.file.uploader.bean.StorageSign
import unnamed.StringHelper

internal class FileUploadBusiness : Business() {

    fun getStorageSign(
        uploadFileName: String,
        biz:String,
        callback: ResultListener<StorageSign>
    ) {
        // The request carries only the bare file name and business type; FileUploader reads the
        // upload URL, headers and token from the returned StorageSign.
        val params = ApiParams(
            "thing.open.iot.upload.sign.get",
            "2.0"
        )
        params.putPostData("uploadFileName", uploadFileName)
        params.putPostData("biz", biz)
        asyncRequest(params, StorageSign::class.java, callback)
    }


    fun checkFile(
        token: String,
        callback: ResultListener<FileUploadResult>
    ) {
        val apiParams : ThingApiParams = ApiParamsHelper.createParams(token,
            "thing.open.iot.upload.file.check",
            "1.0",
            callback)
        apiParams.putPostData("uploadToken",token)
        asyncRequest(apiParams, FileUploadResult::class.java, callback)
    }


    fun pollingLargeFile(
        token: String,
        callback: ResultListener<FileUploadResult>
    ) {
        val apiParams : ThingApiParams =  ApiParamsHelper.createParams(token,
            "thing.open.iot.upload.file.big.public.get",
            "1.0",
            callback)
        // The same token is sent under pollingToken here, where checkFile sends it under
        // uploadToken.
        apiParams.putPostData("pollingToken",token)
        asyncRequest(apiParams, FileUploadResult::class.java, callback)
    }

    fun getFileUrlsWithBizUrls(
        bizUrls: List<String>,
        bizType: String,
        expirationInHour: String,
        callback: ResultListener<FileUrlResult>
    ) {
        val apiParams: ThingApiParams = StringHelper.createApiParams(
            "thing.web.fastroute.download.sign" ,
            "2.0",
            "biz", bizType
        )
        // One SignedDetailBean is built per URL, with the URL as its objectKey, so two URLs give
        // two resources under one expiration. With an empty list the loop never runs, so resources
        // stays empty and this method never sets expiration.
        val signedRequest = SignedRequest()
        for (singedUrl in bizUrls) {
            val signedDetailBean = SignedDetailBean()
            signedDetailBean.objectKey = singedUrl
            signedRequest.resources.add(signedDetailBean)
            signedRequest.expiration = expirationInHour
        }
        // The whole request is serialized with fastjson into a single signedRequest post field.
        apiParams.putPostData("signedRequest", JSON.toJSONString(signedRequest))
        asyncRequest(apiParams, FileUrlResult::class.java, callback)
    }

}
