/*
 * Names a service with its client and server; all three start as empty strings.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceCancel {
    var service: String = ""

    var client: String = ""
    var server: String = ""

    override fun toString(): String {
        return "ServiceCancel(service='$service', client='$client', server='$server')"
    }
}
