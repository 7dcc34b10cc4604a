/*
 * Sends info-level messages to Logcat under one fixed tag, and drops them until setEnable(true) is
 * called.
 */
package com.calverex.smart.theme.dynamic.resource.util

import android.util.Log

object Logger {

    private const val TAG ="Theme-Log"
    private var enable = false

    fun setEnable(enable: Boolean){
        Logger.enable = enable
    }

    fun log(msg:String){
        if (!enable) return
        Log.i(TAG, msg)
    }
}
