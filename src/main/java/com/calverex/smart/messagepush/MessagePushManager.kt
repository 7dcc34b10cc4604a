/*
 * Exposes starting and stopping the message push service through one shared object, which forwards
 * each call to a single MessagePushImpl.
 */
package com.calverex.smart.messagepush

import android.content.Context

import androidx.annotation.RequiresApi

import com.calverex.smart.messagepush.impl.MessagePushImpl

/**
 * @Description : MessagePushManager
 */
object MessagePushManager : IMessagePushManager {

    /**
     * The implementation is created on first use and reused for every later call.
     */
    private val messagePushImpl: MessagePushImpl by lazy {
        MessagePushImpl()
    }

    @RequiresApi
    override fun startService(context: Context) {
        messagePushImpl.startService(context)
    }

    override fun stopService(context: Context) {
        messagePushImpl.stopService(context)
    }
}
