/*
 * Requests one named service; timeout starts at 5000 and nothing here reads it.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceDiscovery(service: String) {
    var service: String? = service
    @Suppress("unused")
    var timeout = 5000
}
