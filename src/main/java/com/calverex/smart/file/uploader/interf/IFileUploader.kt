package com.calverex.smart.file.uploader.interf

import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/** Uploads one file to the cloud's storage. */
interface IFileUploader {
    fun startUpload(callback: IThingResultCallback<FileUploadResult>)

    fun onDestroy()
}
