package com.calverex.smart.messagepush.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calverex.smart.api.MicroContext
import java.util.concurrent.CopyOnWriteArrayList

/** Hears the phone's clock, date or time zone being changed and runs the callbacks. */
class TimeChangeService {
    private val callbacks = CopyOnWriteArrayList<() -> Unit>()
    private var receiver: BroadcastReceiver? = null

    fun init() {
        if (receiver != null) return
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                callbacks.forEach { it() }
            }
        }
        val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        MicroContext.getApplication().registerReceiver(r, filter)
        receiver = r
    }

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun onDestroy() {
        receiver?.let { MicroContext.getApplication().unregisterReceiver(it) }
        receiver = null
        callbacks.clear()
    }
}
