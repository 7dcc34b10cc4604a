/*
 * Holds an access point's ssid, encryption byte and pwd, with a result flag that defaults to
 * false.
 */
package com.calverex.smart.sdk.device.filetrans

data class APInfo(
    val result: Boolean = false,
    val ssid: String,
    val encryption: Byte,
    val pwd: String = ""
)
