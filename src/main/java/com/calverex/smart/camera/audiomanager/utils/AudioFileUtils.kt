/*
 * Manages the camera audio cache on disk and reads basic facts about audio files. Three subfolders
 * of the app's cache directory, for encryption, download and recorder, are created on demand by
 * their getters. The size and clear calls work on those three folders: sizing sums file lengths
 * recursively, and clearing deletes each folder through FileUtil. Sizes come back as short strings
 * in KB or M. Separate helpers look up a file's MIME type from its extension and read its duration
 * with MediaMetadataRetriever.
 */
package com.calverex.smart.camera.audiomanager.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat

object AudioFileUtils {
    private const val TAG = "AudioFileUtils"
    private const val DOWNLOAD_DIR = "ipcAudio/download"
    private const val RECORDER_DIR = "ipcAudio/recorder"
    private const val ENCRYPTION_DIR = "ipcAudio/encryption"

    /**
     * Building this array calls the three getters, so it also creates any folder that is missing,
     * including right after clearCache has deleted them.
     */
    private fun getCacheDirArray(context: Context): Array<File> {
        return arrayOf(
            File(getEncryptionCacheDir(context)),
            File(getDownloadCacheDir(context)),
            File(getRecorderDir(context))
        )
    }

    @Throws(Exception::class)
    fun getCacheDirSize(context: Context): String {
        var dataSize = 0L
        getCacheDirArray(context).forEach { dir ->
            dataSize += getFolderSize(dir)
        }
        return formatFileSize(dataSize)
    }

    /**
     * Measures any folder path given, not only the three cache folders.
     */
    @Throws(Exception::class)
    fun getCacheDirSize(path: String): String {
        val cacheDir = File(path)
        return formatFileSize(getFolderSize(cacheDir))
    }

    fun clearCache(context: Context) {
        getCacheDirArray(context).forEach { dir ->
            FileUtil.delete(dir)
        }
    }

    /**
     * Below 1 MiB (1,048,576 bytes) the size is shown in KB, otherwise in M, with up to two
     * decimals and trailing zeros dropped: 1536 bytes gives 1.5KB, and 2621440 bytes gives 2.5M.
     */
    private fun formatFileSize(fileS: Long): String {
        val df: NumberFormat = DecimalFormat("###.##")
        val fileSizeString: String
        val sizeMB: Double = (fileS.toFloat() / 1048576).toDouble()
        fileSizeString = if (sizeMB < 1) {
            val sizeKB: Double = fileS.toFloat() / 1024.toDouble()
            df.format(sizeKB) + "KB"
        } else {
            df.format(sizeMB) + "M"
        }
        return fileSizeString
    }

    /**
     * Recurses into subfolders and adds plain file lengths, so the result is the total bytes of
     * all files anywhere below dir.
     */
    @Throws(Exception::class)
    fun getFolderSize(dir: File): Long {
        var size: Long = 0
        dir.listFiles().forEach { file ->
            size += if (file.isDirectory) {
                getFolderSize(file)
            } else {
                file.length()
            }
        }
        return size
    }

    /**
     * Each folder getter runs mkdirs when the folder is missing and returns its absolute path
     * under the application context's cache directory.
     */
    fun getDownloadCacheDir(context: Context): String {
        return File("${context.applicationContext.cacheDir.absolutePath}${File.separator}$DOWNLOAD_DIR").apply {
            if (!exists()) {
                mkdirs()
            }
        }.absolutePath

    }

    fun getRecorderDir(context: Context): String {
        return File("${context.applicationContext.cacheDir.absolutePath}${File.separator}$RECORDER_DIR").apply {
            if (!exists()) {
                mkdirs()
            }
        }.absolutePath
    }

    fun getEncryptionCacheDir(context: Context): String {
        return File("${context.applicationContext.cacheDir.absolutePath}${File.separator}$ENCRYPTION_DIR").apply {
            if (!exists()) {
                mkdirs()
            }
        }.absolutePath
    }

    /**
     * Returns an empty string when no extension is found or when the extension has no known MIME
     * type.
     */
    fun getMimeType(file: File):String{
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        val type = extension?.run {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }?:""
        L.i(TAG,"type:$type")
        return type
    }

    @Throws(IOException::class)
    fun getAudioFileInformation(filePath: String?): AudioFileInfoData {
        val mmr = MediaMetadataRetriever()
        val duration = try {
            mmr.setDataSource(filePath)
            // A missing duration entry becomes "0", which gives durationMillis 0.
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
        } finally {
            mmr.release()
        }
        L.i("AudioPlayer", "getAudioFileInformation duration is $duration")
        return AudioFileInfoData(
            durationMillis = duration.toLong(),
        )
    }

    data class AudioFileInfoData(
        var durationMillis: Long = 0L
    )
}
