package com.calverex.smart.login.skt.api.base

/** Releases what an API holds. */
interface IThingClearable {
    fun onDestroy()
}
