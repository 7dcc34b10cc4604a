package com.calverex.smart.homepage.mask

/** Records that the guide stored under a key has been shown. */
interface IGuideShownSaver {
    fun save(key: String, hasShown: Boolean)
}
