package com.calverex.android.universal.apimanager.intercept

/**
 * One invocation as the interceptors see it: the module, the method and the parameters.
 */
open class InvokeContext<T>(val module: String, val method: String, val params: InvokeParams<T>)
