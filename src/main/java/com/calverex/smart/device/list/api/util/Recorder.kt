/*
 * Times one process through AbsPageCountService under a key. Construction reports the start,
 * request events are reported while the process runs, and endProcess reports the end. Once the
 * process has ended, request and UI registration calls do nothing.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import android.view.ViewTreeObserver
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

internal open class Recorder(private val key: String) {

    private var listener: ViewTreeObserver.OnPreDrawListener? = null
    private var recordEnded: Boolean = false
    /**
     * Set by the last finished request, this picks processEndWithCache or processEnd.
     */
    private var cache: Boolean = false

    init {
        serviceOf<AbsPageCountService>()
            ?.processStart(key)
    }

    fun endProcess() {
        recordEnded = true
        listener = null
        serviceOf<AbsPageCountService>()?.also {
            if (cache) {
                it.processEndWithCache(key)
            } else {
                it.processEnd(key)
            }
        }
    }

    fun processEnded(): Boolean = recordEnded

    fun recordDeviceUi(view: View, l: ViewTreeObserver.OnPreDrawListener) {
        // Only the first listener is registered, and only before the process ends.
        if (listener == null && !recordEnded) {
            listener = l
            view.viewTreeObserver.addOnPreDrawListener(l)
        }
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        if (!recordEnded) {
            if (start) {
                serviceOf<AbsPageCountService>()
                    ?.eventStart(key, "request-$name")
            } else {
                this.cache = cache
                serviceOf<AbsPageCountService>()
                    ?.eventEnd(key, "request-$name")
            }
        }
    }

    /**
     * True once a listener is registered, until endProcess clears it.
     */
    fun uiRecorded(): Boolean = listener != null


}
