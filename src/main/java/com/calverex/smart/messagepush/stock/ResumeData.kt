package com.calverex.smart.messagepush.stock

/** The outcome of one send on the transparent channel: success, or the failure's code and message. */
data class ResumeData<T>(val success: Boolean = true, val code: Int = 0, val msg: String? = null)
