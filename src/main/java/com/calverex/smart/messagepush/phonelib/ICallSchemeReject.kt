package com.calverex.smart.messagepush.phonelib

import android.content.Context

/** A way to end the ringing call; true when the call was ended. */
interface ICallSchemeReject {
    fun rejectCall(context: Context): Boolean
}
