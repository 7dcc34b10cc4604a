/*
 * Runs a block on the main thread: inline when already there, else posted to a main-looper
 * handler.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.os.Handler
import android.os.Looper

private val mHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mHandler.post(action)
    }
}
