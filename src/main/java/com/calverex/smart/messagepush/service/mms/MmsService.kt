package com.calverex.smart.messagepush.service.mms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.PhoneUtils

/** Text messages the phone receives: their text, with the sender's contact name or number. */
class MmsService : IService {
    private var resultListener: ResultListener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            for (message in Telephony.Sms.Intents.getMessagesFromIntent(intent).orEmpty()) {
                resultListener?.onResult(message.messageBody ?: "", AppPackage.MMS, PhoneUtils.getPhoneName(message.originatingAddress) ?: "")
            }
        }
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    override fun startService(context: Context) {
        if (!registered) {
            context.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
            registered = true
        }
    }

    override fun stopService(context: Context) {
        if (registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }
}
