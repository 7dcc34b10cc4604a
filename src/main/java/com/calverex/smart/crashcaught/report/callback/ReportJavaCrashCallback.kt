/*
 * Turns a captured Java stack trace into an encoded payload and reports it through
 * ReportService.reportJavaCrashFromSystem, after first running the interface's default onUpload.
 */
package com.calverex.smart.crashcaught.report.callback

import android.content.Context
import com.calverex.smart.crashcaught.ICrashUploadCallback
import com.calverex.smart.crashcaught.report.ReportService
import com.calverex.smart.crashcaught.report.util.Base64
import com.calverex.smart.crashcaught.report.util.compress
import java.nio.charset.Charset

class ReportJavaCrashCallback(private val context: Context) : ICrashUploadCallback {

    override fun onUpload(
        path: String,
        emergency: String,
        stackTrace: String,
        extra: Map<String, Any>
    ) {
        super.onUpload(path, emergency, stackTrace, extra)
        // The encoding has layers: UTF-8 bytes are Base64-encoded, that text is compressed, and
        // the result is Base64-encoded again. ReportService.getEncodeCrash undoes these steps in
        // reverse order.
        val crash = Base64.encodeBase64(stackTrace.toByteArray(Charset.forName("UTF-8")))
        val crashStr = Base64.encodeBase64(compress(String(crash)))
        ReportService.reportJavaCrashFromSystem(context, String(crashStr), extra)
    }
}
