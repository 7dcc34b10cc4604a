package com.calverex.smart.share.api

import com.calverex.smart.api.service.MicroService

/** Sharing through WeChat (its SDK is a sign-in and social service that this build does not hold). */
abstract class AbsChinaShareService : MicroService() {
    abstract fun wxShareInit(appId: String, isCheckSignature: Boolean)

    abstract fun isWxInstalled(): Boolean

    abstract fun shareTextByWx(content: String)
}
