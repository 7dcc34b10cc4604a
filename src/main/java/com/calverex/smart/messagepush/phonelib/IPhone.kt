package com.calverex.smart.messagepush.phonelib

import android.app.Activity
import android.content.Context

/** The phone side of call forwarding: its permissions and the call state service. */
interface IPhone {
    fun isGranted(context: Context): Boolean

    fun openAppSettingPage(context: Activity)

    fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean

    fun startPhoneService(context: Context)
}
