package com.calverex.smart.activator.core.kit.constant

/** Why a pairing failed, as the pairing pages tell it apart. */
enum class ThingDeviceActiveErrorCode(val errorCode: String) {
    INVALID_PARAMETER("INVALID_PARAMETER"),
    GET_TOKEN_FAILURE("GET_TOKEN_FAILURE"),
    BUSINESS_NETWORK_ERROR("BUSINESS_NETWORK_ERROR"),
    WIFI_PASSWORD_ERROR("WIFI_PASSWORD_ERROR"),
    MESH_FAILURE_CAN_RETRY("MESH_FAILURE_CAN_RETRY"),
    REPLACE_PID_INVALID("REPLACE_PID_INVALID")
}
