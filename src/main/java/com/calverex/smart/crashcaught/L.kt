/*
 * Logging facade over android.util.Log that drops every message unless isLogOn is true. Each level
 * has a three-argument form that does the work, and shorter overloads that pass a null throwable
 * and, in the one-argument form, the tag "ThingCrash". @JvmStatic lets Java code call them as
 * static methods.
 */
package com.calverex.smart.crashcaught

import android.annotation.SuppressLint
import android.util.Log

/**
 * Suppresses every lint check on this object, including warnings about direct Log calls.
 */
@SuppressLint("all")
object L {
    private const val TAG = "ThingCrash"

    /**
     * Off by default, so nothing is logged until code in this module turns it on.
     */
    internal var isLogOn = false

    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable?) {
        if (isLogOn) {
            if (tr == null) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, msg, tr)
            }
        }
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        d(tag, msg, null)
    }

    @JvmStatic
    fun d(msg: String) {
        d(TAG, msg, null)
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) {
        if (isLogOn) {
            if (tr == null) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, msg, tr)
            }
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        e(tag, msg, null)
    }

    @JvmStatic
    fun e(msg: String) {
        e(TAG, msg, null)
    }

    @JvmStatic
    fun i(tag: String, msg: String, tr: Throwable?) {
        if (isLogOn) {
            if (tr == null) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, msg, tr)
            }
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    @JvmStatic
    fun i(msg: String) {
        i(TAG, msg, null)
    }

    @JvmStatic
    fun v(tag: String, msg: String, tr: Throwable?) {
        if (isLogOn) {
            if (tr == null) {
                Log.v(tag, msg)
            } else {
                Log.v(tag, msg, tr)
            }
        }
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        v(tag, msg, null)
    }

    @JvmStatic
    fun v(msg: String) {
        v(TAG, msg, null)
    }

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable?) {
        if (isLogOn) {
            if (tr == null) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, msg, tr)
            }
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        w(tag, msg, null)
    }

    @JvmStatic
    fun w(msg: String) {
        w(TAG, msg, null)
    }
}
