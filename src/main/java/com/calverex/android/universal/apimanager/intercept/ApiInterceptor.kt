package com.calverex.android.universal.apimanager.intercept

/**
 * One step of an invoke chain: it may answer itself or proceed the chain. An async interceptor
 * runs only in an async chain.
 */
interface ApiInterceptor<CONTEXT : InvokeContext<*>, RESULT> {
    val async: Boolean

    fun intercept(context: CONTEXT, chain: InvokeChain<CONTEXT, RESULT>): Deferred<InvokeResult<RESULT>>
}
