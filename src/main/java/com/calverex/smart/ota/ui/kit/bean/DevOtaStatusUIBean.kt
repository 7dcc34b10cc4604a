/*
 * Carries one device's upgrade status, firmware type and error details; status, devName and
 * errorCode can change in place.
 */
package com.calverex.smart.ota.ui.kit.bean

data class DevOtaStatusUIBean(
    var status: Int,
    val devId: String,
    var devName: String?,
    val firmwareType: Int,
    var errorCode: String?,
    val errorMsg: String?,
    val cloudStatusText: String? = null,
    val isCloudError: Boolean? = null
)
