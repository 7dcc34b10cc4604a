package com.calverex.smart.crashcaught

import androidx.annotation.Keep

/**
 * A callback when a crash should be uploaded.
 */
@Keep
interface ICrashUploadCallback : ICrashCallback {

    /**
     * Invoked when a crash should be uploaded.
     *
     * @param path crash logs file path, might be empty.
     * @param emergency [String] you can get immediately without reading file.
     * @param extra specified meta
     */

    fun onUpload(
        path:String,
        emergency: String,
        stackTrace:String,
        extra:Map<String, Any>
    ) {

        // Calls the ICrashCallback default body, not an implementor's onResult override, and drops
        // extra.
        super.onResult(path, emergency, stackTrace)
    }

    /**
     * Only forwards to the empty ICrashCallback default.
     */
    override fun onResult(path: String, emergency: String, stackTrace: String) {
        super.onResult(path, emergency, stackTrace)
    }
}
