package com.calverex.smart.messagepush.service

import android.content.Context
import com.calverex.smart.messagepush.listener.ResultListener

/** A source of what is pushed to the wearables (calls, messages, notifications); results go to the listener. */
interface IService {
    fun setResultListener(resultListener: ResultListener?)

    fun startService(context: Context)

    fun stopService(context: Context)
}
