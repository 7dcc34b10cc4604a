/*
 * Describes one service with its name, untyped description, ip, client, server, and an optional
 * token and permit; toString leaves out token and permit.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceInfo(
    var service: String = "",
    var desc: Any? = null,
    var ip: String = "",
    var client: String = "",
    var server: String = "",
    var token: String? = null,
    var permit: Boolean? = null
) {
    override fun toString(): String {
        return "ServiceInfo(service='$service', desc='$desc', ip='$ip', client='$client', server='$server')"
    }
}
