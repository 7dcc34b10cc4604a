/*
 * Handles the files of a photo pick. createNewFile makes the target files, and readExifInterface
 * reports the camera's rotation. getResizedImage writes a scaled, turned and recompressed copy,
 * rolloutPhotoFromCamera moves the result into DCIM, and removeUselessFiles deletes a failed
 * capture's files. Failures come back as null or as a result object carrying the error, never as a
 * thrown exception.
 */
package com.calverex.smart.image.pick.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Environment
import com.calverex.smart.image.pick.ResponseHelper
import com.calverex.smart.image.pick.media.ImageConfig
import com.calverex.smart.image.pick.service.ImagePickerServiceImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object MediaUtils {
    /**
     * The rotation in degrees (0 on failure) together with the error that caused the failure, if
     * any.
     */
    class ReadExifResult(val currentRotation: Int, val error: Throwable?)

    /**
     * The config after the move, or unchanged when the move failed, along with that error.
     */
    class RolloutPhotoResult(val imageConfig: ImageConfig, val error: Throwable?)

    /** A new empty JPEG file in the app's pictures folder (its files folder when forceLocal or none). */
    @JvmStatic
    fun createNewFile(context: Context, options: HashMap<String, Any>, forceLocal: Boolean): File? {
        /**
         * getExternalFilesDir returns null when external storage is not available, in which case
         * internal filesDir is used.
         */
        val dir = (if (forceLocal) null else context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) ?: context.filesDir
        dir.mkdirs()
        /**
         * The random UUID makes a name clash very unlikely.
         */
        val file = File(dir, "image-" + UUID.randomUUID() + ".jpg")
        return try {
            // createNewFile returns false when the file already exists, and that gives null here
            // as well.
            if (file.createNewFile()) file else null
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun fileScan(context: Context, path: String) {
        // Passing null MIME types lets the scanner work out the type, and with no callback the
        // caller is not told when the scan ends.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /** Reads how the camera turned the photo and puts it in the answer as "originalRotation". */
    @JvmStatic
    fun readExifInterface(responseHelper: ResponseHelper, imageConfig: ImageConfig): ReadExifResult = try {
        // A null original throws here and is caught below, giving rotation 0 along with the error.
        val exif = ExifInterface(imageConfig.original!!.absolutePath)
        // Flips, transposes and unknown orientations all count as 0 degrees.
        val rotation = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        // Only written when the read succeeds.
        responseHelper.putInt("originalRotation", rotation)
        ReadExifResult(rotation, null)
    } catch (e: Exception) {
        ReadExifResult(0, e)
    }

    /** A copy of the photo shrunk to the largest width and height, turned and at the quality asked; null on failure. */
    @JvmStatic
    fun getResizedImage(
        context: Context, options: HashMap<String, Any>, imageConfig: ImageConfig,
        initialWidth: Int, initialHeight: Int, requestCode: Int
    ): ImageConfig? {
        // Returns null when there is no original or it cannot be decoded.
        val photo = BitmapFactory.decodeFile(imageConfig.original?.absolutePath ?: return null) ?: return null
        var scale = 1f
        // A limit of 0, or one at least the photo's size, leaves the scale at 1, so the photo is
        // never enlarged.
        if (imageConfig.maxWidth in 1 until initialWidth) scale = imageConfig.maxWidth.toFloat() / initialWidth
        // The smaller ratio wins, keeping the aspect ratio: a 1600x900 photo with limits 800 and
        // 600 gives min(0.5, 0.667) = 0.5, that is 800x450.
        if (imageConfig.maxHeight in 1 until initialHeight) scale = minOf(scale, imageConfig.maxHeight.toFloat() / initialHeight)
        val matrix = Matrix().apply {
            // Scaling comes before rotating, and createBitmap places the rotated bounds so the
            // turned image is not cut off.
            postScale(scale, scale)
            postRotate(imageConfig.rotation.toFloat())
        }
        val resized = Bitmap.createBitmap(photo, 0, 0, photo.width, photo.height, matrix, true)
        // Only camera captures use the external pictures folder; every other request code writes
        // into internal storage.
        val file = createNewFile(context, options, requestCode != ImagePickerServiceImpl.REQUEST_LAUNCH_IMAGE_CAPTURE)
            ?: return null
        return try {
            // Quality comes from ImageConfig, 0 to 100, where 100 is the least compressed.
            FileOutputStream(file).use { resized.compress(Bitmap.CompressFormat.JPEG, imageConfig.quality, it) }
            imageConfig.withResizedFile(file)
        } catch (e: IOException) {
            null
        }
    }

    /** After a failed or cancelled camera shot, deletes the files made for it. */
    @JvmStatic
    fun removeUselessFiles(requestCode: Int, imageConfig: ImageConfig) {
        // Any request code other than a camera capture does nothing.
        if (requestCode != ImagePickerServiceImpl.REQUEST_LAUNCH_IMAGE_CAPTURE) return
        imageConfig.original?.takeIf { it.exists() }?.delete()
        imageConfig.resized?.takeIf { it.exists() }?.delete()
    }

    /** Moves the photo taken into the phone's camera folder. */
    @JvmStatic
    fun rolloutPhotoFromCamera(imageConfig: ImageConfig): RolloutPhotoResult? {
        // Moves the resized file when there is one, otherwise the original.
        val from = imageConfig.actualFile ?: return null
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        dir.mkdirs()
        val to = File(dir, from.name)
        // renameTo fails across storage volumes, among other cases; the config then comes back
        // unchanged, together with the error.
        if (!from.renameTo(to)) return RolloutPhotoResult(imageConfig, IOException("Cannot move $from to $to"))
        // Only the moved file's path is replaced; when a resized copy was moved, the original
        // stays where it was.
        val moved = if (imageConfig.resized != null) imageConfig.withResizedFile(to) else imageConfig.withOriginalFile(to)
        return RolloutPhotoResult(moved, null)
    }
}
