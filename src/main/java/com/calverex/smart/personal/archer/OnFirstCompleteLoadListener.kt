package com.calverex.smart.personal.archer

/** Told once, when every item cell of the container has been shown or hidden the first time. */
fun interface OnFirstCompleteLoadListener {
    fun onFirstCompleteLoad()
}
