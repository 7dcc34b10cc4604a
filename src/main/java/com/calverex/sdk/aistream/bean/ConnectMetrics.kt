/*
 * Holds mutable connection details, a cost, and nullable start/end pairs for the connect, atop and
 * socket phases.
 */
package com.calverex.sdk.aistream.bean

/**
 * Every property has a default, so an instance can be created empty and filled in later.
 */
data class ConnectMetrics(
    var clientType: Int = 0,
    var username: String = "",
    var host: String = "",
    var domain: String = "",
    var cost: Int = 0,
    var connectStart: Long? = null,
    var connectEnd: Long? = null,
    var atopStart: Long? = null,
    var atopEnd: Long? = null,
    var socketStart: Long? = null,
    var socketEnd: Long? = null
)
