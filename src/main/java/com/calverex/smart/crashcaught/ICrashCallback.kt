package com.calverex.smart.crashcaught

import androidx.annotation.Keep

/**
 * A callback when a crash occurs.
 */
@Keep
interface ICrashCallback {


    /**
     * Callback when any crash happened.
     * It invoke after the crash occurring.
     *
     * @param path crash logs file path, might be empty.
     * @param emergency [String] you can get immediately without reading file.
     * @param stackTrace stack trace info
     */
    fun onResult(path:String, emergency:String, stackTrace:String) {
    }
}
