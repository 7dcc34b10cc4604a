/*
 * Uploads videos through FileUploader with content type "video", keeping its 2-second delay and
 * five-poll defaults.
 */
package com.calverex.smart.file.uploader.impl

import androidx.annotation.Keep
import java.io.File

@Keep
class VideoUploader constructor(bizType: String, file: File) : FileUploader(bizType, file){
    @Suppress("SpellCheckingInspection")
    override val contentType: String
        get() = "video"
}
