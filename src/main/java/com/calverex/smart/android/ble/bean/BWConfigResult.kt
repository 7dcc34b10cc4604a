/*
 * Pairs a MAC with stage and status, each defaulting to -1.
 */
package com.calverex.smart.android.ble.bean

data class BWConfigResult(
    val mac: String,
    val stage: Int = -1,
    val status: Int = -1
)
