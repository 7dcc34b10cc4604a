/*
 * Checks notification-listener access and lists which supported message sources exist on the
 * device. Access is checked through NotificationManagerCompat or by parsing the secure setting
 * directly. The settings page is opened with a fallback to an explicit component. The app list
 * hashes installed package names to MD5 and compares them with getMMSPackage and each AppPackage
 * entry.
 */
package com.calverex.smart.messagepush.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.impl.AppPackage
import kotlin.jvm.JvmStatic

internal object NotifyUtils {
    private const val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

    /**
     * MD5 digests of the package names that count as the MMS app
     */
    fun getMMSPackage(): ArrayList<String> {
        val array = ArrayList<String>()
        array.add("cf3cf72bd8e53b0db7ddb0a6f2208af9")
        array.add("9e9f718426c8160a82e6cf57c13dcb02")
        array.add("d099d2b9c2a0c7d6f50cb94e8e843b0a")
        array.add("aaed70f821bff7a357b85a8139897f6e")
        return array
    }

    @JvmStatic
    fun openNotificationSettingPage(context: Activity, requestCode: Int): Boolean {
        // Tries the standard listener-settings action first; if that throws, it launches the
        // Settings app's notification-access activity by explicit component. It returns false only
        // when both launches throw.
        try {
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            context.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            try {
                val intent = Intent()
                val componentName = ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings\$NotificationAccessSettingsActivity"
                )
                intent.component = componentName
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
                context.startActivityForResult(intent, requestCode)
                return true
            } catch (e: Exception) {
            }

        }

        return false
    }

    @JvmStatic
    fun isNotificationListenerEnabled(): Boolean {
        // True when this app's own package is among the packages with an enabled notification
        // listener.
        val packageNames = NotificationManagerCompat.getEnabledListenerPackages(MicroContext.getApplication())
        val packageName = MicroContext.getApplication().packageName
        return packageNames.contains(packageName)
    }

    /**
     * 判断是否开启通知栏管理功能
     *
     * @return true为开启状态 false为未开启
     */
    @JvmStatic
    fun isNotificationGranted(context: Context): Boolean {
        val packageName = context.packageName
        val enabledListeners =
            Settings.Secure.getString(context.contentResolver, ENABLED_NOTIFICATION_LISTENERS)
        if (!TextUtils.isEmpty(enabledListeners)) {
            // The setting holds colon-separated flattened component names; each is parsed and only
            // its package part is compared, so null or malformed entries are skipped.
            val packages = enabledListeners.split(":")
            for (pkg in packages) {
                val cn = ComponentName.unflattenFromString(pkg)
                if (cn != null && TextUtils.equals(packageName, cn.packageName)) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun getLocalSupportAppList(context: Context): List<Int> {
        val localApps: ArrayList<Int> = arrayListOf()
        try {
            // Phone support is listed whenever the device reports telephony, whatever apps are
            // installed.
            if (context.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
                localApps.add(AppPackage.PHONE.type)
            }
            // A null package manager returns an empty list, dropping the phone entry added above.
            val packs = context.packageManager?.getInstalledPackages(0) ?: return listOf()
            val stringList = packs.map {
                // Blank package names map to an empty string so they never match a digest.
                return@map if (it.packageName.isNullOrBlank()) "" else it.packageName.md5()
            }.toList()
            val mmsPackage = getMMSPackage()
            // MMS is added once, as soon as any of its digests matches.
            for (i in 0 until mmsPackage.size) {
                if (stringList.contains(mmsPackage[i])) {
                    localApps.add(AppPackage.MMS.type)
                    break
                }
            }
            AppPackage.values().forEach {
                // The type check keeps types already added, such as PHONE or MMS, from appearing
                // twice.
                if (stringList.contains(it.packageName) && !localApps.contains(it.type)) {
                    localApps.add(it.type)
                }
            }
            // Order is appended unconditionally at the end of a successful scan.
            localApps.add(AppPackage.Order.type)
            return localApps
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return localApps
    }
}
