/*
 * Data class naming a service with plain string lists of servers and clients; toString is
 * overridden, while equals, hashCode and copy still use all three properties.
 */
package com.calverex.smart.android.device.deviceservice.bean

data class ServiceSync(
    var service: String = "",
    var servers: List<String>? = null, //server list
    var clients: List<String>? = null //client list
) {
    override fun toString(): String {
        return "ServiceSync(service='$service', servers=$servers, clients=$clients)"
    }
}
