package com.calverex.smart.sdk.nfclib_api.bean

/**
 * A data class that encapsulates the information for the device provisioning process.
 *
 * @property appPackageName The package name of the app responsible for handling the NFC tag.
 * @property baseUrl The base URL for the provisioning service.
 * @property deviceId An identifier for the device.
 * @property protocolVersion The version of the URI protocol being used. Defaults to 1.
 * @property actionType The type of action the tag initiates. Defaults to 1.
 * @property subType The sub-type of the action. Defaults to 0.
 */
data class ProvisioningInfo(
    val appPackageName: String,
    val baseUrl: String,
    val deviceId: String,
    val protocolVersion: Int = 1,
    val actionType: Int = 1,
    val subType: Int = 0
)
