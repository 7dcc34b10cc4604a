/*
 * Pairs a numeric error code with an optional, possibly null message.
 */
package com.calverex.smart.sdk.device.filetrans

data class Error(val code: Int, val message: String?)
