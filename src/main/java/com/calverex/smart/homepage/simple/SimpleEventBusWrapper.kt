/*
 * Registers itself on the SDK event bus so that subclasses get events only in a set window. With
 * longLifecycle true the window runs from create to destroy. With the default false it runs from
 * resume to pause, so no events arrive while paused.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.sdk.ThingSdk

open class SimpleEventBusWrapper(private val longLifecycle: Boolean = false): SimpleLifecycleWrapper() {

    override fun onCreate(owner: LifecycleOwner) {
        if (longLifecycle) {
            ThingSdk.getEventBus().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (longLifecycle) {
            ThingSdk.getEventBus().unregister(this)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (!longLifecycle) {
            ThingSdk.getEventBus().unregister(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!longLifecycle) {
            ThingSdk.getEventBus().register(this)
        }
    }
}
