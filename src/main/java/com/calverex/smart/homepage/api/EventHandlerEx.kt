package com.calverex.smart.homepage.api

/** An [EventHandler] that also takes any object as the event's argument. */
interface EventHandlerEx : EventHandler {
    fun handleEx(any: Any?): Boolean
}
