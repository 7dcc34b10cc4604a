package com.calverex.smart.home.adv.api

/** Asks the home page to load its content again. */
fun interface IRefresher {
    fun refresh()
}
