/*
 * Shrinks image files in place. resizeImage decodes a subsampled bitmap, scales it to fit inside
 * the requested box while keeping its aspect ratio, and rotates JPEG data by the orientation
 * OrientationUtils reads from the file bytes. loopQualityCompress re-encodes the file as JPEG at
 * falling quality until the file is no larger than maxSize or quality reaches 60. Every write goes
 * through saveBitmap, which deletes the target and then writes the encoded bytes.
 */
package com.calverex.smart.plugin.tuniutilsmanager.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt
import unnamed.StringHelper

private const val TAG = "CompressHelper"

const val DIMINISHING_QUALITY = 10

@Throws(IOException::class)
fun qualityCompress(tempPicPath: String, quality: Int) {
    val tempPicFile = File(tempPicPath)
    val tempBitmap = loadBitmap(tempPicPath)
    saveBitmap(tempPicFile, tempBitmap, quality)
}

private fun checkNeedCompress(tempPicPath: String, maxSize: Int): Boolean {
    // A path StringHelper.isValid rejects counts as not needing compression, so the loop stops at
    // once.
    if (!StringHelper.isValid(tempPicPath)) {
        return false
    }
    val picFile = File(tempPicPath)
    // length() is 0 for a missing file, so a missing file also ends the loop.
    return picFile.length() > maxSize
}

/**
 * A null from decodeFile fails here, because the return type is non-null.
 */
fun loadBitmap(picPath: String): Bitmap {
    return BitmapFactory.decodeFile(picPath)
}

/**
 * scale
 */
fun resizeImage(imagePath: String, reqWidth: Int, reqHeight: Int): Bitmap {
    val options = BitmapFactory.Options()
    // Only decode the size
    options.inJustDecodeBounds = true
    // With inJustDecodeBounds set, only outWidth and outHeight are filled; the returned bitmap is
    // null and ignored.
    BitmapFactory.decodeFile(imagePath, options)

    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
    options.inJustDecodeBounds = false
    var newBitmap = BitmapFactory.decodeFile(imagePath, options)

    val ratio = newBitmap.width.toFloat() / newBitmap.height
    val scaleX: Float
    val scaleY: Float
    // Fits the image inside the box, with height as the limit when the box is relatively wider
    // than the image. For example, a decoded 1000x500 bitmap (ratio 2) into 800x600: 800/600 ≈
    // 1.33 is not above 2, so scaleX = 800/1000 = 0.8 and scaleY = 800/2/500 = 0.8, giving
    // 800x400.
    if (reqWidth.toFloat() / reqHeight > ratio) {
        scaleX = reqHeight.toFloat() * ratio / newBitmap.width
        scaleY = reqHeight.toFloat() / newBitmap.height
    } else {
        scaleX = reqWidth.toFloat() / newBitmap.width
        scaleY = reqWidth.toFloat() / ratio / newBitmap.height
    }
    val matrix = Matrix()
    matrix.postScale(scaleX, scaleY)
    val resizeBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.width, newBitmap.height, matrix, true)
    // createBitmap can return the source itself when the matrix changes nothing, so the source is
    // recycled only when a new bitmap was made.
    if (newBitmap != resizeBitmap) {
        newBitmap.recycle()
    }
/**
 * There's nothing to do with the PNG format, so it's enough to get the sampleSize scaling
 */
    val file = File(imagePath)
    // For JPEG data the file is read again in full and the bitmap is rotated by its stored
    // orientation; other formats are returned as scaled.
    return if (OrientationUtils.isJPG(file.readBytes())) {
        rotatingImage(resizeBitmap, getOrientation(imagePath))
    } else {
        resizeBitmap
    }
}

private fun calculateInSampleSize(options: BitmapFactory.Options, reqW: Int, reqH: Int): Int {
    val oriWidth = options.outWidth
    val oriHeight = options.outHeight
    var inSampleSize = 1
    if (oriWidth > reqW || oriHeight > reqH) {
        // Integer division runs before rounding, so the factor is the smaller whole ratio; for
        // example, a 4000x3000 image for a 1000x1000 box gives min(3, 4) = 3.
        val minMultiple = kotlin.math.min((oriHeight / reqH).toDouble().roundToInt(), (oriWidth / reqW).toDouble().roundToInt())
        inSampleSize = minMultiple
    }
    return inSampleSize
}

/**
 * rotation
 */
private fun rotatingImage(bitmap: Bitmap, angle: Int): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    // Rotates around the origin with filtering on. createBitmap translates the result into view,
    // so width and height swap for 90 and 270 degrees.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

private fun getOrientation(imagePath: String): Int {
    val bdata = File(imagePath).readBytes()
    return OrientationUtils.getOrientation(bdata)
}

@Throws(IOException::class)
fun loopQualityCompress(tempPicPath: String, quality: Int, maxSize: Int) {
    var tempQuality: Int = quality
    // Quality drops by 10 before each write, so a start of 90 writes at 80, 70 and 60 at most, and
    // a start of 60 or less writes nothing. Each pass decodes the previous JPEG again.
    while (checkNeedCompress(tempPicPath, maxSize) && tempQuality > 60) {
        tempQuality -= DIMINISHING_QUALITY
        qualityCompress(tempPicPath, tempQuality)
    }
}

/**
 * 保存Bitmap
 */
@Throws(IOException::class)
fun saveBitmap(tempPicFile: File, tempBitmap: Bitmap, quality: Int = 100) {
    // The old file is deleted before encoding, so the bitmap must already be in memory, as it is
    // for the callers here.
    tempPicFile.delete()

    val bos = ByteArrayOutputStream()
    bos.use { output ->
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        // The JPEG is fully encoded into memory and then copied to the file in one write; use
        // closes both streams.
        FileOutputStream(tempPicFile).use { output.writeTo(it) }
    }
}
