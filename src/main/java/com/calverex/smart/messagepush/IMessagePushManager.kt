package com.calverex.smart.messagepush

import android.content.Context

/** Forwarding of the phone's notifications, calls, music and weather to the wearables of the home. */
interface IMessagePushManager {
    fun startService(context: Context)

    fun stopService(context: Context)
}
