/*
 * Forwards the stream core's log lines to L under the tag with "ai_stream_" in front. ERROR and
 * above go to e, WARN to w and INFO to i; all other levels, VERBOSE and DEBUG included, go to d.
 */
package com.calverex.sdk.aistream.log

import android.util.Log
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.common.utils.L

/** Prints the stream core's log lines through the app's log. */
object ThingStreamLogPrinter : ThingStreamManager.LogPrinter {
    override fun log(level: Int, tag: String, message: String) {
        val name = "ai_stream_$tag"
        when {
            level >= Log.ERROR -> L.e(name, message)
            level == Log.WARN -> L.w(name, message)
            level == Log.INFO -> L.i(name, message)
            else -> L.d(name, message)
        }
    }
}
