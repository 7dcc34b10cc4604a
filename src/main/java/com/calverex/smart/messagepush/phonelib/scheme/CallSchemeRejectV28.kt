/*
 * Tries to end the current call, first through TelecomManager.endCall on API 28 and above, then by
 * reflectively calling endCall on the object returned by TelephonyManager's getITelephony. It
 * returns true only when one of these paths reports success.
 */
package com.calverex.smart.messagepush.phonelib.scheme

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.calverex.smart.messagepush.phonelib.ICallSchemeReject

class CallSchemeRejectV28 : ICallSchemeReject {

    @SuppressLint("MissingPermission")
    override fun rejectCall(context: Context): Boolean {
        var isReject = false
        val pServiceName = Context.TELECOM_SERVICE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val localTelecomManager = context.getSystemService(pServiceName) as TelecomManager

            // On API 28 and above a missing ANSWER_PHONE_CALLS returns false at once, so the
            // reflective fallback is not tried either.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            // A false result from endCall falls through to the reflective path below instead of
            // returning.
            if (localTelecomManager.endCall()) {
                return true
            }

        }
        try {
            val localTelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Looks up getITelephony by name on the runtime class and makes it accessible. A
            // missing method or a refused access throws, which the catch swallows, and the result
            // stays false.
            val localMethod =
                Class.forName(localTelephonyManager.javaClass.name).getDeclaredMethod("getITelephony")
            localMethod.isAccessible = true
            val localITelephony = localMethod.invoke(localTelephonyManager)
            if (localITelephony != null) {
                // Comparing with true turns a null or non-Boolean return into false.
                isReject = Class.forName(localITelephony.javaClass.name).getDeclaredMethod("endCall").invoke(localITelephony) == true
                return isReject
            }
        } catch (e: java.lang.Exception) {
            // ignore
        }
        return isReject
    }
}
