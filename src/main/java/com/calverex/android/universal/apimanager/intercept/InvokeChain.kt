package com.calverex.android.universal.apimanager.intercept

/**
 * Interceptor chain.
 * It might be async or non-async.
 */
abstract class InvokeChain<CONTEXT : InvokeContext<*>, RESULT>(
    val async: Boolean,
    private val interceptors: Iterator<ApiInterceptor<CONTEXT, RESULT>>
) {

    /**
     * Proceed the interceptor chain with the given [context]
     * @param context The context that contains the request and response body.
     */
    fun proceed(context: CONTEXT): Deferred<InvokeResult<RESULT>> {
        // Interceptors come from one shared iterator, so each proceed call moves past the
        // interceptor it takes.
        val nextInterceptor = nextValidInterceptor()
        return if (nextInterceptor != null) {
            InterceptedDeferred(nextInterceptor, context)
        } else {
            // With no interceptor left, the terminal result ends the chain.
            provideResult(context)
        }
    }

    /**
     * Stop proceeding the interceptors and provide the result with the context.
     */
    abstract fun provideResult(context: CONTEXT): Deferred<InvokeResult<RESULT>>

    /**
     * Returns the next interceptor usable in this chain; async interceptors are skipped
     * when the chain is not async.
     */
    private fun nextValidInterceptor(): ApiInterceptor<CONTEXT, RESULT>? {
        while (interceptors.hasNext()) {
            val interceptor = interceptors.next()
            // Async interceptors are used only in an async chain, while sync ones are used in
            // both.
            if (!interceptor.async || async) return interceptor
        }
        return null
    }

    /**
     * Transform the deferred single-chained interceptor to a deferred lock-step chain interceptor.
     */
    inner class InterceptedDeferred(
        private val interceptor: ApiInterceptor<CONTEXT, RESULT>,
        private val context: CONTEXT
    ) : Deferred<InvokeResult<RESULT>>() {

        override fun onEvaluate(callback: ValueCallback<InvokeResult<RESULT>>) {
            // Intercept runs only when this deferred is evaluated. The interceptor is given the
            // chain so it can call proceed for the next step.
            interceptor.intercept(context, this@InvokeChain).evaluate(callback)
        }

    }

}
