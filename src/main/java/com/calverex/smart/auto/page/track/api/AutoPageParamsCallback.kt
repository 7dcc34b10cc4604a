package com.calverex.smart.auto.page.track.api

/** A page whose tracking parameters are kept in step with the page's own. */
interface AutoPageParamsCallback {
    fun syncParams(params: Map<String, Any?>)
}
