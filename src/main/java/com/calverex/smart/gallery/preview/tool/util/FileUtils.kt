/*
 * Groups the file and image helpers used by the preview tools: creating target files in the cache
 * or external Pictures directory, copying bytes between streams and files, notifying the media
 * scanner, and measuring images. Downloads pair createNewFile or createCacheFile with
 * readFromStream and writeToStream. getWidthHeight combines a bounds-only decode, EXIF tags and a
 * full decode, then corrects the result for EXIF rotation using getOrientation.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Objects

object FileUtils {

    /**
     * 通知Android媒体数据库刷新
     */
    fun fileScan(reactContext: Context?, path: String) {
        // A null context makes the scan a no-op. The completion callback only logs the scanned
        // path.
        if (reactContext == null) {
            return
        }
        MediaScannerConnection.scanFile(
            reactContext,
            arrayOf(path),
            null
        ) { scannedPath, _ ->
            Log.d("TAG", "Finished scanning $scannedPath")
        }
    }

    fun getImageCachePath(context: Context): String {
        return context.cacheDir.absolutePath
    }

    fun getImageDownloadPath(context: Context): String {
        // Yields the relative string Pictures/Download/, not an absolute path.
        return "${Environment.DIRECTORY_PICTURES}/Download/"
    }

    fun createCacheFile(context: Context, fileName: String): File? {
        val file = File(context.cacheDir.absolutePath)
        val savePath = File(context.cacheDir.absolutePath, fileName)
        try {
            if (!file.exists()) {
                file.mkdirs()
            }
            // createNewFile returns false for an existing file without throwing, so an existing
            // name is reused and later overwritten.
            savePath.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return savePath
    }

    fun createNewFile(context: Context, fileName: String?): File? {
        if (TextUtils.isEmpty(fileName)) {
            return null
        }
        // This is the app-specific external Pictures directory. getExternalFilesDir can return
        // null when external storage is unavailable, hence the safe call below.
        val documentsPath =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val savePath = File(documentsPath, Objects.requireNonNull(fileName))
        try {
            documentsPath?.mkdirs()
            savePath.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return savePath
    }

    @Throws(IOException::class)
    fun readFromStream(inStream: InputStream): ByteArray {
        val outStream = ByteArrayOutputStream()
        // Copies in 1 KB chunks until read returns -1. Both streams are closed afterwards, so the
        // caller must not reuse inStream.
        val buffer = ByteArray(1024)
        var len: Int
        while (inStream.read(buffer).also { len = it } != -1) {
            outStream.write(buffer, 0, len)
        }
        outStream.flush()
        outStream.close()
        inStream.close()
        return outStream.toByteArray()
    }

    @Throws(IOException::class)
    fun writeToStream(filePath: String, data: ByteArray) {
        //write the data to a FileOutputStream
        val outputStream: OutputStream = FileOutputStream(filePath)
        try {
            outputStream.write(data)
            outputStream.flush()
        } finally {
            outputStream.close()
        }
    }

    fun exists(filePath: String): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        // Directories and missing paths both give false.
        return file.exists() && file.isFile
    }

    fun getWidthHeight(imagePath: String): IntArray {
        if (imagePath.isEmpty()) return intArrayOf(0, 0)
        var width = 0
        var height = 0
        var orientation = 0
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. Both are -1
        // when the file can't be decoded.
        options.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(imagePath, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        width = options.outWidth
        height = options.outHeight
        if (height == -1 || width == -1) {
            try {
                val exifInterface = ExifInterface(imagePath)
                // The EXIF fallback defaults each dimension to 1 when its tag is absent.
                height =
                    exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // As a last resort the file is fully decoded, and the bitmap is recycled right after its
        // size is read. If this decode fails too, the earlier values remain.
        if (width <= 0 || height <= 0) {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            if (bitmap != null) {
                width = bitmap.width
                height = bitmap.height
                try {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        orientation = getOrientation(imagePath)
        // An EXIF rotation of 90 or 270 swaps the sides, so a 4000x3000 photo tagged ROTATE_90
        // returns [3000, 4000].
        return if (orientation == 90 || orientation == 270) {
            intArrayOf(height, width)
        } else intArrayOf(width, height)
    }

    private fun getOrientation(imagePath: String): Int {
        var result = 0
        // Any failure reading EXIF returns 0, the same as an untagged or unrotated image. Mirrored
        // and transposed orientations also map to 0.
        val orientation: Int = try {
            ExifInterface(imagePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> result = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> result = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> result = 270
            else -> {}
        }
        return result
    }

    fun getFileName(url: String): String {
        // Uses the same last-segment rule as the downloader: a/b.png gives b.png, and a string
        // without '/' comes back whole.
        return url.substring(url.lastIndexOf(File.separator) + 1)
    }
}
