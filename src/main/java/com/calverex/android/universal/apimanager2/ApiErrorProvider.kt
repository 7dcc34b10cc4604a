package com.calverex.android.universal.apimanager2

/**
 * The results an ApiInvoker gives for a failed action and for a blocking call that timed out.
 */
interface ApiErrorProvider<T> {
    fun provideErrorResult(t: Throwable): T

    fun provideTimeoutResult(): T
}
