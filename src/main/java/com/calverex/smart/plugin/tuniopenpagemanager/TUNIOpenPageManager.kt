/*
 * Opens pages for a mini app: in-app routes through UrlRouter, and system settings pages chosen by
 * a scope string. openInnerPage needs a non-empty url and answers success as soon as the router
 * has been told to execute, whether or not a page opens. openSystemSettingPage needs an activity,
 * maps the scope to a settings Intent or to the notification page, starts it on the UI thread and
 * answers success without waiting for it.
 */
package com.calverex.smart.plugin.tuniopenpagemanager

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * Pages a mini app opens (module TUNIOpenPageManager): the app's own pages by route, with the
 * mini app's values as extras (OpenPageUtils.mapToBundle), and the system's settings pages named
 * by OpenPageUtils' scopes.
 */
class TUNIOpenPageManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    class OpenPageParams {
        var url: String? = null
        var scope: String? = null
        var params: Map<String, @JvmSuppressWildcards Any?>? = null
    }

    fun openInnerPage(params: OpenPageParams, success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val url = params.url
        if (url.isNullOrEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM)
            return
        }
        // Falls back to the plugin's context when no activity is current, so routing does not need
        // a visible screen.
        UrlRouter.execute(UrlRouter.makeBuilder(activity ?: getContext(), url, OpenPageUtils.mapToBundle(params.params, uniContext)))
        TUNIResultUtil.success(success)
    }

    fun openSystemSettingPage(params: OpenPageParams, success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val activity = activity
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID)
            return
        }
        // Only the per-app scopes use this URI, which names this app as package:<packageName>.
        val packageUri = Uri.parse("package:" + activity.packageName)
        val intent = when (params.scope) {
            OpenPageUtils.APP_SETTINGS, OpenPageUtils.APP_SETTINGS_PERMISSION -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
            OpenPageUtils.SETTINGS -> Intent(Settings.ACTION_SETTINGS)
            OpenPageUtils.SETTINGS_WIRELESS -> Intent(Settings.ACTION_WIRELESS_SETTINGS)
            OpenPageUtils.SETTINGS_WIFI -> Intent(Settings.ACTION_WIFI_SETTINGS)
            OpenPageUtils.SETTINGS_BLUETOOTH -> Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            OpenPageUtils.SETTINGS_LOCATION -> Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            OpenPageUtils.SETTINGS_IGNORE_BATTERY_OPTIMIZATION -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            OpenPageUtils.APP_IGNORE_BATTERY_OPTIMIZATION -> Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri)
            // null marks the notification page, which is opened through
            // OpenPageUtils.openAppNotificationSetting rather than through a plain Intent (see the
            // UI-thread block below).
            OpenPageUtils.APP_SETTINGS_NOTIFICATION -> null
            else -> {
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "no settings page ${params.scope}")
                return
            }
        }
        activity.runOnUiThread {
            if (intent == null) OpenPageUtils.openAppNotificationSetting(activity, REQUEST_CODE) else activity.startActivity(intent)
        }
        // Sent right after posting, so success means the page was requested, not that it opened.
        TUNIResultUtil.success(success)
    }

    private companion object {
        /**
         * Handed only to openAppNotificationSetting; this class reads no results by it.
         */
        const val REQUEST_CODE = 12123
    }
}
