/*
 * Checks and asks about phone-related runtime permissions by API level, opens this app's system
 * details screen, ends the current call and starts the phone service. The single instance returned
 * by get() holds only a lazily built CallSchemeRejectV28, and rejectCall passes straight through
 * to it. The permission checks, the settings screen and the service start keep no state between
 * calls.
 */
package com.calverex.smart.messagepush.phonelib

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.phonelib.scheme.CallSchemeRejectV28
import com.calverex.smart.messagepush.service.phone.PhoneService
import com.calverex.smart.messagepush.utils.PermissionsUtils

class PhoneHelper private constructor() : IPhone, ICallSchemeReject {
    /**
     * Built on the first rejectCall and reused after that. Kotlin's default lazy is synchronized,
     * so threads calling at the same time still share one instance.
     */
    private val iCallSchemeReject: ICallSchemeReject by lazy { CallSchemeRejectV28() }

    /**
     * The set of required permissions grows with the API level: below 28 it is CALL_PHONE,
     * READ_CONTACTS and READ_CALL_LOG; from 28 ANSWER_PHONE_CALLS is added; from 31
     * READ_PHONE_STATE is added too. The terms are joined with &&, so one denied permission gives
     * false and the rest are not checked.
     */
    override fun isGranted(context: Context): Boolean {
        L.i(TAG, "isGranted")
        when{
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                L.i(TAG, "SDK_INT >= 31")
                // READ_PHONE_STATE is checked only when PermissionsUtils.isPermissionExist reports
                // it; otherwise the term counts as granted. For example, on API 31 with that check
                // returning false, the result rests on the other four permissions alone.
                return (if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    else true)
                        && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                L.i(TAG, "SDK_INT >= 28")
                return ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            }

            else -> {
                // Below API 28 ANSWER_PHONE_CALLS is not part of the check, so only three
                // permissions decide the result.
                L.i(TAG, "SDK_INT >= order")
                return ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }


    /**
     * Opens the details screen for this app's own package through a "package" URI. Any exception,
     * such as no activity handling the intent, is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            val tPackageInfo = context.packageManager?.getPackageInfo(
                context.packageName, 0
            )
            // A null package manager makes the safe call yield null, and then nothing is opened.
            if (tPackageInfo != null) {
                val localIntent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                localIntent.data = Uri.fromParts("package", tPackageInfo.packageName, null)
                context.startActivity(localIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result is whatever the reject strategy reports. That strategy checks ANSWER_PHONE_CALLS
     * on its own, so calling this without the permission does not throw.
     */
    override fun rejectCall(context: Context): Boolean {
        L.d(TAG, "rejectCall")
        return iCallSchemeReject.rejectCall(context)
    }

    /**
     * Uses the same per-level permission sets as isGranted. It returns true only when every
     * checked permission would show a rationale, so one false ends the chain with false.
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean {
        L.i(TAG, "shouldReadCallShowRequestPermissionRationale")
        when{
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                // When READ_PHONE_STATE is not reported by isPermissionExist, this term counts as
                // true, and the result rests on the other four permissions.
                return (if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE))
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.READ_PHONE_STATE
                    )
                    else true)&& ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.ANSWER_PHONE_CALLS
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CALL_LOG
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CONTACTS
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.CALL_PHONE
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                return ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.ANSWER_PHONE_CALLS
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.CALL_PHONE
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CALL_LOG
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CONTACTS
                )
            }
            else -> {
                return ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.CALL_PHONE
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CALL_LOG
                )&&ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CONTACTS
                )
            }
        }
    }

    /**
     * Service start and lifecycle are handled entirely by PhoneService.
     */
    override fun startPhoneService(context: Context) {
        PhoneService.startService(context)
    }

    companion object {
        private const val TAG = "MessagePush_TAG"

        /**
         * Created as soon as the companion object is initialised. The private constructor makes
         * get() the only way to reach an instance.
         */
        private val util: PhoneHelper = PhoneHelper()
       fun get():PhoneHelper{
           return util
       }
    }
}
