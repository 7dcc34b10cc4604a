package com.calverex.smart.device.list.api

import java.util.concurrent.CopyOnWriteArrayList

/** Holds listeners of one kind; each is held once. */
open class ListenerManager<T> {
    protected val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }
}
