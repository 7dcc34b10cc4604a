package com.calverex.smart.file.uploader.bean

import androidx.annotation.Keep

/**
 * The cloud's answer on an uploaded file: its id and public URL, and for a large file still being
 * processed a polling token with end false.
 */
@Keep
class FileUploadResult {
    var fileId: String? = ""
    var publicUrl: String? = ""
    var pollingToken: String? = null
    var end: Boolean = false
}
