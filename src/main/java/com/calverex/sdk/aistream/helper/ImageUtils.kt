/*
 * Decodes an image file, shrinks it so its longer side is at most MAX_SIDE pixels, and encodes it
 * as JPEG at QUALITY 85. The result carries the bytes and the final width and height; null means
 * no path, a file that cannot be decoded or a failed encode.
 */
package com.calverex.sdk.aistream.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/** Turns an image file into JPEG bytes for sending, scaled down to at most MAX_SIDE pixels a side. */
object ImageUtils {
    private const val MAX_SIDE = 1280
    private const val QUALITY = 85

    class CompressResult(val imageData: ByteArray, val width: Int, val height: Int)

    @JvmStatic
    fun compressImageToJpeg(filePath: String?): CompressResult? {
        if (filePath.isNullOrEmpty()) return null
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return null
        /**
         * The scale is capped at 1 so small images are never enlarged; 4000x3000 gives 0.32 and
         * 1280x960, while 800x600 is sent as decoded.
         */
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        val out = ByteArrayOutputStream()
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) return null
        return CompressResult(out.toByteArray(), scaled.width, scaled.height)
    }
}
