/*
 * Keeps the latest page parameters; each syncParams call empties the HashMap behind pageParams and
 * refills it in place.
 */
package com.calverex.smart.auto.page.track.api

open class AutoPageParamsCallbackImpl : AutoPageParamsCallback {
    val pageParams: Map<String, Any?> = HashMap()
    var onCreated = false

    override fun syncParams(params: Map<String, Any?>) {
        (pageParams as HashMap<String, Any?>).apply {
            clear()
            putAll(params)
        }
    }
}
