package com.calverex.smart.image.pick.media

import java.io.File

/**
 * The files of one photo pick and how it is to be shrunk: the largest width and height (0 for
 * any), the JPEG quality (100 keeps the photo as it is), the rotation to apply and whether the
 * photo goes to the camera roll.
 */
data class ImageConfig(
    val original: File?,
    val resized: File?,
    val maxWidth: Int,
    val maxHeight: Int,
    val quality: Int,
    val rotation: Int,
    val saveToCameraRoll: Boolean
) {
    /** The file the answer names: the resized copy where there is one. */
    val actualFile: File?
        get() = resized ?: original

    fun withOriginalFile(original: File?) = copy(original = original)

    fun withResizedFile(resized: File?) = copy(resized = resized)

    fun updateFromOptions(options: Map<String, Any>): ImageConfig {
        val storage = options["storageOptions"] as? Map<*, *>
        return copy(
            maxWidth = (options["maxWidth"] as? Number)?.toInt() ?: 0,
            maxHeight = (options["maxHeight"] as? Number)?.toInt() ?: 0,
            quality = ((options["quality"] as? Number)?.toDouble()?.let { it * 100 } ?: 100.0).toInt(),
            rotation = (options["rotation"] as? Number)?.toInt() ?: 0,
            saveToCameraRoll = storage?.get("cameraRoll") == true
        )
    }

    /** True when the photo already fits: no shrinking, no lower quality and no turn is asked. */
    fun useOriginal(initialWidth: Int, initialHeight: Int, currentRotation: Int): Boolean =
        (maxWidth == 0 || maxWidth >= initialWidth) && (maxHeight == 0 || maxHeight >= initialHeight) &&
            quality == 100 && (rotation == 0 || rotation == currentRotation)
}
