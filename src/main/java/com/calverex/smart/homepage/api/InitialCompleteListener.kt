package com.calverex.smart.homepage.api

/** Told when the home page's logic has finished its first start. */
interface InitialCompleteListener {
    fun onInitialComplete()
}
