package com.calverex.android.universal.apimanager

/**
 * Receives one result of a plug-in call.
 */
fun interface ApiCallback<T> {
    fun invoke(value: T)
}
