/*
 * Declares one call that turns business URLs of stored files into download URLs lasting the given
 * hours, answered through a listener.
 */
package com.calverex.smart.file.uploader.interf

import com.calverex.smart.android.network.Business
import com.calverex.smart.file.uploader.bean.FileUrlResult

/** Signed download URLs of stored files. */
interface IFileUrl {
    fun getFileUrlsWithBizUrls(
        bizUrls: List<String>,
        bizType: String,
        expirationInHour: String,
        callback: Business.ResultListener<FileUrlResult>
    )
}
