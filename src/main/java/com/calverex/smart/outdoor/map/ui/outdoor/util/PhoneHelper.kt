/*
 * Checks the call-related runtime permissions the phone features need, choosing the set by API
 * level, and starts OdPhoneService. isGranted and shouldReadCallShowRequestPermissionRationale use
 * the same three API tiers: 31 and above, 28 to 30, and below 28. openAppSettingPage is the way
 * out when the system will no longer show a request dialog. The class is a singleton reached
 * through get().
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L

class PhoneHelper private constructor(): IPhone {
    private val TAG = "PhoneHelper"
    /**
     * True only when every permission in the tier for the running API level is granted; a single
     * denied permission makes the whole result false.
     */
    override fun isGranted(context: Context): Boolean {
        L.i(TAG, "isGranted")
        return when {
            //SDK_INT >= 31
            Build.VERSION.SDK_INT >= 31 -> {
                L.i(TAG, "SDK_INT >= 31")
                return when {
                    // READ_PHONE_STATE is checked only if PermissionsUtils reports that it exists;
                    // otherwise it counts as granted, and only the four permissions after it
                    // decide.
                    PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE) ->
                        (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    //权限不存在则直接返回true
                    else -> true
                } && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            }
            // API 28 to 30 drops READ_PHONE_STATE and checks the other four; below 28
            // ANSWER_PHONE_CALLS is dropped too, leaving three.
            Build.VERSION.SDK_INT >=28 -> 	{ //SDK_INT >= 28	
                L.i(TAG, "SDK_INT >= 28")
                 ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            }
            else -> {//	SDK_INT < 28
                L.i(TAG, "SDK_INT >= order")
                ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand; any failure, such as no activity handling the intent, is caught and only printed.
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            val packageManager: PackageManager? = context.packageManager
            val packageInfo: PackageInfo? = packageManager?.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                val settingIntent = Intent()
                // Same action as Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the screen reads
                // the target package from the package: scheme URI.
                settingIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", packageInfo.packageName, null)
                settingIntent.data = uri
                context.startActivity(settingIntent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }  
    /**
     * ANDs shouldShowRequestPermissionRationale over the same tiers, so it is true only when every
     * listed permission would show a rationale. That call returns false before the first request
     * and after the user chose not to be asked again, so one such permission makes the whole
     * result false.
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity):Boolean {
        L.i(TAG, "shouldReadCallShowRequestPermissionRationale")
        return when {
            Build.VERSION.SDK_INT >= 31 -> { //SDK_INT >= 31
                // A missing READ_PHONE_STATE yields true, so it cannot veto the AND below.
                val state =  if(PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)){
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)
                } else{
                     true//权限不存在则直接返回true
                }
                 state && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
            }
            Build.VERSION.SDK_INT >=28 -> 	{ //SDK_INT >= 28	
                 ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ANSWER_PHONE_CALLS)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
            }
            else -> {//	SDK_INT < 28
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
            }
        }
    }  

    /**
     * Delegates to OdPhoneService, whose own flag keeps repeated calls to one registration.
     */
    override fun startPhoneService(context: Context) {
        OdPhoneService.startService(context)
    }

    companion object {
        /**
         * Created eagerly with the companion, so get() always returns this same instance.
         */
        private val util: PhoneHelper = PhoneHelper()

        fun get(): PhoneHelper {
            return util
        }
    }
}
