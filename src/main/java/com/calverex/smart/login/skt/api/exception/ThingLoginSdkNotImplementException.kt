package com.calverex.smart.login.skt.api.exception

/** The program has no API for the call. */
class ThingLoginSdkNotImplementException :
    ThingLoginSdkException("NOT_IMPLEMENT", "the login API is not implemented")
