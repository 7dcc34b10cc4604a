package com.calverex.smart.common.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs block once, when this owner first reaches STARTED (at once if it has). */
fun LifecycleOwner.simpleStart(block: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_START) {
                source.lifecycle.removeObserver(this)
                block()
            }
        }
    })
}
