/*
 * Serves signed download URLs for business object keys by forwarding each request unchanged to a
 * FileUploadBusiness created for that call. The caller's listener receives the FileUrlResult.
 */
package com.calverex.smart.file.uploader.impl

import com.calverex.smart.android.network.Business
import com.calverex.smart.file.uploader.bean.FileUrlResult
import com.calverex.smart.file.uploader.business.FileUploadBusiness
import com.calverex.smart.file.uploader.interf.IFileUrl

class FileUrlRespository : IFileUrl{
    override fun getFileUrlsWithBizUrls(
        bizUrls: List<String>,
        bizType: String,
        expirationInHour: String,
        callback: Business.ResultListener<FileUrlResult>
    ) {
        FileUploadBusiness().getFileUrlsWithBizUrls(bizUrls,bizType,expirationInHour,callback)
    }
}
