/*
 * Collects one pick's answer in a map and passes that map to the caller's callback.
 */
package com.calverex.smart.image.pick

import com.calverex.smart.gallerypick.callback.ImagePickerCallback

/** Gathers the answer of one pick and hands it to the caller's callback. */
class ResponseHelper {
    /**
     * cleanResponse replaces this map instead of clearing it, so a map already handed to a
     * callback keeps its entries.
     */
    private var response = HashMap<String, Any>()

    fun cleanResponse() {
        response = HashMap()
    }

    fun putString(key: String, value: String) {
        response[key] = value
    }

    fun putInt(key: String, value: Int) {
        response[key] = value
    }

    fun putDouble(key: String, value: Double) {
        response[key] = value
    }

    fun invokeCancel(callback: ImagePickerCallback) {
        // Earlier values are dropped, so the callback sees only didCancel set to true.
        cleanResponse()
        response["didCancel"] = true
        invokeResponse(callback)
    }

    fun invokeError(callback: ImagePickerCallback, error: String) {
        cleanResponse()
        response["error"] = error
        invokeResponse(callback)
    }

    fun invokeResponse(callback: ImagePickerCallback) {
        // The live map is passed, not a copy: entries put later, before the next cleanResponse,
        // also show up in the map the callback received.
        callback.invoke(response)
    }
}
