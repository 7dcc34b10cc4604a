package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context

/** A background listener of the phone that reports through a [ResultListener]. */
interface IService {
    fun setResultListener(resultListener: ResultListener?)

    fun startService(context: Context)

    fun stopService(context: Context)
}
