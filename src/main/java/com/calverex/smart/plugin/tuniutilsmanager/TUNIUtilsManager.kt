/*
 * Compresses a picture for a mini app into a new JPEG. It checks the source file, decodes it
 * (scaled when a size is given) and writes it at the requested quality. With a size limit, it then
 * hands the file to loopQualityCompress. Success carries the new file's path; any exception during
 * decoding or writing answers INTERNAL_ERROR with its message.
 */
package com.calverex.smart.plugin.tuniutilsmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniutilsmanager.bean.CompressImageParams
import com.calverex.smart.plugin.tuniutilsmanager.compress.loadBitmap
import com.calverex.smart.plugin.tuniutilsmanager.compress.loopQualityCompress
import com.calverex.smart.plugin.tuniutilsmanager.compress.resizeImage
import com.calverex.smart.plugin.tuniutilsmanager.compress.saveBitmap
import java.io.File

/**
 * A mini app's utilities (module TUNIUtilsManager): compressing a picture into the mini app's
 * temporary folder (CompressHelper).
 */
class TUNIUtilsManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /** Answers the compressed JPEG's path; the picture itself is left as it is. */
    fun compressImage(params: CompressImageParams, success: ITUNIChannelCallback<ThingPluginResult<String>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val source = params.filePath?.let { File(it) }
        if (source == null || !source.isFile) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "no file ${params.filePath}")
            return
        }
        // Uses the mini app's temp folder when its environment gives one, else the app cache;
        // mkdirs makes sure the folder exists before writing.
        val folder = File(getUniContext().extraEnv?.tempDir ?: getContext().cacheDir.path).apply { mkdirs() }
        // The name carries the current time in milliseconds, so later calls write new files
        // instead of reusing one name.
        val target = File(folder, "compress_${System.currentTimeMillis()}.jpg")
        try {
            // Scales only when both sides are positive: width 800 with height 0 decodes the
            // picture at its own size.
            val bitmap = if (params.width > 0 && params.height > 0) resizeImage(source.path, params.width, params.height) else loadBitmap(source.path)
            saveBitmap(target, bitmap, params.quality)
            if (params.maxSize > 0) loopQualityCompress(target.path, params.quality, params.maxSize)
            TUNIResultUtil.success(success, target.path)
        } catch (e: Exception) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, e.message)
        }
    }
}
