/*
 * Uploads images through FileUploader with the content type string "image".
 */
package com.calverex.smart.file.uploader.impl

import androidx.annotation.Keep
import java.io.File

@Keep
class ImageUploader constructor(
    bizType: String,
    file: File,
    private val imageDelayTime: Float = 2F,
    private val imagePollMaxCount: Int = 5, //polling times
) : FileUploader(bizType, file, imageDelayTime, imagePollMaxCount) {

    /**
     * Gives Java callers a two-argument constructor, because the primary one has default values
     * but no JvmOverloads.
     */
    constructor(bizType: String, file: File) : this(bizType, file, 2F, 5)

    @Suppress("SpellCheckingInspection")
    override val contentType: String
        get() = "image"
}
