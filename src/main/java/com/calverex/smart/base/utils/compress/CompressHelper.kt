/*
 * Image helpers for compression. computeSize reads only the image bounds to pick a sampling
 * factor, and sampleCompress decodes the image with that factor. determineImageRotation turns the
 * bitmap by its EXIF orientation, while saveBitmap and qualityCompress rewrite a file as JPEG at a
 * given quality. Each helper that touches a file reopens it by path, so the file on disk is the
 * state passed between steps.
 */
package com.calverex.smart.base.utils.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

const val TAG = "Basic-Utils-Compressor"

/**
 * 根据文件路径生成 Bitmap
 * @param picPath 图片路径
 * @return Bitmap
 */
fun loadBitmap(picPath: String): Bitmap{
    return BitmapFactory.decodeFile(picPath)
}

/**
 * 根据图片文件，实现采样压缩
 */
fun sampleCompress(tempPicFile: File) = tempPicFile.inputStream().use {
    // computeSize opens the file separately for its bounds pass, so this stream is still at its
    // start; the result is null when the file cannot be decoded.
    BitmapFactory.decodeStream(
        it, null, BitmapFactory.Options().apply {
            inSampleSize = computeSize(tempPicFile)
            ThingLogUtil.e(TAG, "inSampleSize : $inSampleSize")
        }
    )
}

/**
 * 根据图片路径及压缩质量，实施质量压缩
 */
fun qualityCompress(tempPicPath:String, quality: Int){
    val tempPicFile = File(tempPicPath)
    // Returns without touching the file when it cannot be decoded.
    val bitmap = BitmapFactory.decodeFile(tempPicPath) ?: return
    saveBitmap(tempPicFile, bitmap, quality)
}

/**
 * 根据图片路径，保存 bitmap
 */
fun saveBitmap(tempPicFile: File, tempBitmap: Bitmap,quality:Int = 100){
    ThingLogUtil.e(TAG, quality.toString())
    // The old file is removed first and the JPEG is built in memory, then written to the same
    // path.
    tempPicFile.delete()
    ByteArrayOutputStream().use { bos->
        tempBitmap.compress(Bitmap.CompressFormat.JPEG,quality,bos)
        FileOutputStream(tempPicFile).use { fos->
            bos.writeTo(fos)
        }
    }
}

/**
 * 根据缓存文件，获取缩放压缩指数
 */
fun computeSize(tempPicFile: File): Int {
    var width: Int
    var height: Int
    tempPicFile.inputStream().use { fis ->
        val opt = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inSampleSize = 1
        }
        BitmapFactory.decodeStream(fis,null,opt)
        width = opt.outWidth
        height = opt.outHeight
        ThingLogUtil.e(TAG,"width : $width")
        ThingLogUtil.e(TAG,"height : $height")
    }
    // Odd sides are rounded up to even, e.g. 3001 becomes 3002.
    width = if (width % 2 == 1) width + 1 else width
    height = if (height % 2 == 1) height + 1 else height

    var thumbWidth = if (width > height) width else height
    var thumbHeight = if (width > height) height else width

    // 短边与长边之比
    val scale = thumbHeight.toFloat() / thumbWidth

    // Example: 3000x4000 gives scale 0.75 and long side 4000, so this branch returns 2; a
    // 4000x1000 image has scale 0.25 and takes the last branch, ceil(4000 / 5120) = 1.
    if (scale <= 1 && scale > 0.5625) {
        when {
            thumbWidth < 1664 -> return 1
            thumbWidth < 4990 -> return 2
            thumbWidth > 4990 && thumbWidth < 10240 -> return 4
            else -> return (thumbWidth / 1280).takeIf { it != 0 } ?: 1
        }
    } else if (scale <= 0.5625 && scale > 0.5) {
        return (thumbWidth / 1280).takeIf { it != 0 } ?: 1
    } else {
        return Math.ceil(thumbWidth / (1280.0 / scale)).toInt()
    }
}

/**
 * 根据图片路径，获取角度并旋转 bitmap
 */
fun determineImageRotation(tempPicPath: String, bitmap: Bitmap):Bitmap{
    val exif = ExifInterface(tempPicPath)
    //获取图片的角度
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
    ThingLogUtil.e(TAG, "orientation : $orientation")
    val m = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_180 -> // 旋转180度
            m.postRotate(180F)
        ExifInterface.ORIENTATION_ROTATE_90 -> // 旋转90度
            m.postRotate(90F)
        ExifInterface.ORIENTATION_ROTATE_270 -> // 旋转270度
            m.postRotate(270F)
    }

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
}

fun deleteFile(filePath: String):Boolean{
    val file = File(filePath)
    return if (file.exists()) file.delete() else false
}
