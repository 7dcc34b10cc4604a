package com.calverex.smart.homepage.mask

/** Whether the guide stored under a key has been shown. */
interface IGuideShownProvider {
    fun provide(key: String): Boolean
}
