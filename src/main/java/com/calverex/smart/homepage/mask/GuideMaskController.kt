package com.calverex.smart.homepage.mask

/** Shows a home page's guide views one after another. */
interface GuideMaskController {
    fun join(priority: Priority, maskView: GuideView): GuideMaskController

    fun start()

    fun stop()
}
