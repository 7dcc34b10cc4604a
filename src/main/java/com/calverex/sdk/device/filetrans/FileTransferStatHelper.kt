/*
 * Turns the end of one file transfer into an analytics event, a map with fixed field names, and
 * sends it through the log plugin. Successes carry average throughput; failures carry zero
 * throughput and the error text. Both carry the size and the duration in seconds to two decimals.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.log.IThingLogPlugin
import kotlin.math.roundToLong

object FileTransferStatHelper {

    const val EVENT_ID = "thing_89oAAMagwam1KxZEyZ2g2cdzLsuDoqjG"
    const val SUCCESS_FLAG = 1
    const val FAILURE_FLAG = 0
    const val TAG = "FileTransferStatHelper"

    /**
     * Looked up once, on first use. When the plugin is missing, logEvent only writes the debug
     * line.
     */
    val thingLogPlugin: IThingLogPlugin? by lazy {
        PluginManager.service(IThingLogPlugin::class.java)
    }

    fun reportSuccess(devId: String, productId: String, fileId: String, channelType: Int, fileSize: Long, duration: Double) {
        // Bytes per second, rounded: 1_000_000 bytes in 4.0 s gives 250_000, and a zero duration
        // gives 0.
        val avgTput = if (duration > 0) (fileSize.toDouble() / duration).roundToLong() else 0L
        // String.format uses the default locale, so the decimal separator in allTime can differ by
        // device.
        logEvent(devId, productId, fileId, channelType, avgTput, fileSize.toString(), "%.2f".format(duration), SUCCESS_FLAG, "")
    }

    fun reportFailure(devId: String, productId: String, fileId: String, channelType: Int, fileSize: Long, duration: Double, errorCode: String) {
        logEvent(devId, productId, fileId, channelType, 0L, fileSize.toString(), "%.2f".format(duration), FAILURE_FLAG, errorCode)
    }

    fun logEvent(devId: String, productId: String, fileId: String, channelType: Int, avgTput: Long, fileSize: String, allTime: String, isSucc: Int, errorCode: String) {
        val data = hashMapOf<String, Any>(
            "devId" to devId,
            "pid" to productId,
            "fid" to fileId,
            "channelType" to channelType,
            "avgTput" to avgTput,
            "fileSize" to fileSize,
            "allTime" to allTime,
            "isSucc" to isSucc,
            "errorCode" to errorCode
        )

        L.d(TAG, "Logging event -> eventId: $EVENT_ID, data: $data")
        thingLogPlugin?.event(EVENT_ID, data)
    }
}
