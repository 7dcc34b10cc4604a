/*
 * Forwards call completion, success and failure events to TUNIReportUtils, with params and results
 * turned into JSON strings. Each public method returns at once when the debug flag is off.
 * Otherwise it posts the work to one background handler thread, so reports run in the order posted
 * and off the caller's thread.
 */
package com.calverex.android.universal.apimanager.util

import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIReportUtils
import com.calverex.utilscore.config.ThingAppConfig

object TUNIAsyncReporter {
    /**
     * Created and started on first use only, so builds with reporting disabled return early and
     * never create the thread.
     */
    private val reportThread by lazy {
        HandlerThread("TUNIAsyncReporter").apply { start() }
    }

    private val handler: Handler by lazy { Handler(reportThread.looper) }

    // Reports are only sent in debug builds
    private val enabled = ThingAppConfig.isDebug()

    fun reportInvokeComplete(
        context: TUNIContext,
        module: String,
        method: String,
        params: Any?,
        result: Any?
    ) {
        if (!enabled) return
        // Serialization runs inside the posted task, so params and result are read later on the
        // reporter thread, not at call time.
        handler.post {
            TUNIReportUtils.reportTTTFunctionCallback(
                context, module, method, JSON.toJSONString(params),
                JSON.toJSONString(result)
            )
        }
    }

    fun reportInvokeFailure(
        context: TUNIContext,
        module: String,
        method: String,
        params: Any?,
        errorInfo: Map<String, Any?>?
    ) {
        if (!enabled) return

        handler.post {
            TUNIReportUtils.reportTTTFunctionCallFail(
                context, module, method, JSON.toJSONString(params), errorInfo
            )
        }
    }

    fun reportInvokeSuccess(context: TUNIContext, module: String, method: String, params: Any?) {
        if (!enabled) return

        handler.post {
            TUNIReportUtils.reportTTTFunctionCallSuccess(
                context, module, method, JSON.toJSONString(params)
            )
        }
    }
}
