package com.calverex.smart.plugin.tuniutilsmanager.compress

import android.media.ExifInterface
import java.io.ByteArrayInputStream

/**
 * A picture's file type and its stored (EXIF) rotation, read from its bytes.
 */
object OrientationUtils {

    /** JPEG files start with the SOI marker FF D8. */
    fun isJPG(data: ByteArray?): Boolean =
        data != null && data.size > 2 && data[0] == 0xFF.toByte() && data[1] == 0xD8.toByte()

    /** The clockwise rotation in degrees that the EXIF orientation asks for; 0 without one. */
    fun getOrientation(data: ByteArray): Int {
        val orientation = try {
            ExifInterface(ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
