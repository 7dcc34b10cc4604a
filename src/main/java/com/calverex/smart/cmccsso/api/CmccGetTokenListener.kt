package com.calverex.smart.cmccsso.api

/** The one-click sign-in's answer: the operator's token, or why there is none. */
interface CmccGetTokenListener {
    fun onGetToken(token: String?)

    fun onFailure(code: String?, message: String?)
}
