/*
 * Copies an image from a file path or content Uri into a timestamped JPEG in a cache directory
 * and, if that copy exceeds the byte limit, shrinks it in place. Builder collects the source
 * stream, cache directory, size limit and first quality, and Compressor reads them once at
 * construction. Compression samples and rotates the image and saves it at the builder quality. It
 * then lowers JPEG quality step by step until the file fits or the floor is reached.
 */
package com.calverex.smart.base.utils.compress

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Objects
import unnamed.StringHelper

/**
 * 针对只读场景的图片压缩工具
 * 注意：本工具默认【只读、非线程安全】场景设计
 */
@Suppress("unused")
class Compressor(val builder:Builder) {
    companion object{
        const val MAX_SIZE = 600 * 1024L
        const val MIN_QUALITY = 40
        const val MAX_QUALITY = 100
        const val DIMINISHING_QUALITY = 10
        const val DEFAULT_COMPRESS_QUALITY = 60

        fun with(context: Context):Builder{
            return Builder(context)
        }
    }

    private var cachePath = builder.cachePath
    private var maxSize = builder.maxSize
    private var originalInputStream = builder.originalInputStream

    private fun checkNeedCompress(tempPicPath: String):Boolean{
        return StringHelper.isNotEmpty(tempPicPath) && File(tempPicPath).length() > maxSize
    }

    private fun copy2cache(tempPicPath:String):File{
        deleteFile(tempPicPath)
        val tempFile = File(tempPicPath)
        // The source stream is closed after copying, so a Builder's loaded stream serves one
        // compress call; with no source loaded nothing is written.
        originalInputStream?.use { input ->
            FileOutputStream(tempFile).use {
                input.copyTo(it)
            }
        }
        return tempFile
    }

    private fun loopQualityCompress(tempPicPath:String){
        var quality = MAX_QUALITY
        // Qualities tried are 90, 80, 70, 60, 50 and 40; each pass re-decodes the file on disk,
        // and the loop stops early once the file is within maxSize.
        while (checkNeedCompress(tempPicPath) && quality > MIN_QUALITY){
            quality -= DIMINISHING_QUALITY
            qualityCompress(tempPicPath, quality)
        }
    }

    private fun realCompress(tempPicPath:String){
        val tempPicFile = File(tempPicPath)
        // If sampling cannot decode the file, the rotate-and-save step is skipped but the quality
        // loop still runs.
        sampleCompress(tempPicFile)?.apply {
            val correctBitmap = determineImageRotation(tempPicPath, this)
            saveBitmap(tempPicFile, correctBitmap, builder.quality)
        }
        loopQualityCompress(tempPicPath)
    }

    fun compress():String?{
        File(cachePath).mkdirs()
        val tempPicPath = "$cachePath${File.separator}${System.currentTimeMillis()}.jpg"
        copy2cache(tempPicPath)
        // Files at or under maxSize are returned as copied, without decoding.
        if(checkNeedCompress(tempPicPath)){
            realCompress(tempPicPath)
        }
        return if (StringHelper.isNotEmpty(tempPicPath)) tempPicPath else null
    }

    class Builder(private val context: Context) {
        //原始图片路径
        internal var path: String? = null
        //原始图片 uri
        internal var uri: Uri? = null
        //图片缓存路径
        internal var cachePath: String = context.cacheDir.absolutePath
        //压缩目标最大容量，单位为：字节
        internal var maxSize = Compressor.MAX_SIZE
        //默认压缩质量为 60
        internal var quality = Compressor.DEFAULT_COMPRESS_QUALITY

        internal var originalInputStream: InputStream? = null

        fun load(path: String): Builder {
            this.path = path
            // The file is opened here, at load time, not when compress runs.
            this.originalInputStream = File(path).inputStream()
            return this
        }

        fun load(uri: Uri): Builder {
            this.uri = uri
            this.originalInputStream =
                context.contentResolver.openFileDescriptor(uri, "r").run {
                    ParcelFileDescriptor.AutoCloseInputStream(Objects.requireNonNull(this))
                }
            return this
        }

        fun cachePath(cachePath: String): Builder {
            this.cachePath = cachePath
            return this
        }

        /**
         * 设置目标最大容量
         */
        fun maxSize(maxSize: Long): Builder {
            this.maxSize = maxSize
            return this
        }

        /**
         * 设置初始质量压缩值，这里需要注意的是，若勿对图片无损要求，最好不要改动这个值
         * 这里也有可能会无意中造成严重后果
         */
        fun quality(quality: Int): Builder {
            this.quality = quality
            return this
        }

        fun compress():String?{
            return Compressor(this).compress()
        }
    }
}
