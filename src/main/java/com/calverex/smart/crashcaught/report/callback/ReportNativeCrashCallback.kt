/*
 * Receives native crash upload callbacks and only passes them to the default onUpload of
 * ICrashUploadCallback, so nothing reaches ReportService from here.
 */
package com.calverex.smart.crashcaught.report.callback

import android.content.Context
import com.calverex.smart.crashcaught.ICrashUploadCallback

class ReportNativeCrashCallback(private val context: Context) : ICrashUploadCallback {

    override fun onUpload(
        path: String,
        emergency: String,
        stackTrace: String,
        extra: Map<String, Any>
    ) {
        super.onUpload(path, emergency, stackTrace, extra)
    }
}
