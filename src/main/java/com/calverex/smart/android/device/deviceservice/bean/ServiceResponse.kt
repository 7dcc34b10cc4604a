/*
 * Lists connection statuses per server and per client for one service; either list may be null.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceResponse {
    var service: String = ""
    var servers: List<ConnectStatus>? = null
    var clients: List<ConnectStatus>? = null

    override fun toString(): String {
        return "ServiceResponse(service='$service', servers=$servers, clients=$clients)"
    }
}
