/*
 * Carries a service name with its token; both start empty.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceConfirmAck {
    var service: String = ""
    var token: String = ""
}
