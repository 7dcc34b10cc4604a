package com.calverex.sdk.device

/** Told when a query got no answer in time. */
interface QueryTimeoutListener {
    fun onTimeout()
}
