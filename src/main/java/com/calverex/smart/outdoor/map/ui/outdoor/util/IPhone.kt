package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.app.Activity
import android.content.Context

/** The phone-call permissions and the call-state listener that the outdoor device uses. */
interface IPhone {
    fun isGranted(context: Context): Boolean

    fun openAppSettingPage(context: Activity)

    fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean

    fun startPhoneService(context: Context)
}
