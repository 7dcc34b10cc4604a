package com.calverex.smart.homepage.api

import android.os.Bundle

/** A handler of a home page event: handlers of one event run by priority; false stops the rest. */
interface EventHandler {
    fun priority(): Int

    fun handle(bundle: Bundle?): Boolean
}
