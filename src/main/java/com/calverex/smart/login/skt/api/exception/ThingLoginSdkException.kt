package com.calverex.smart.login.skt.api.exception

/** A failed login SDK call: the cloud's error code and message. */
open class ThingLoginSdkException(val errorCode: String?, val errorMsg: String?) : Exception(errorMsg)
