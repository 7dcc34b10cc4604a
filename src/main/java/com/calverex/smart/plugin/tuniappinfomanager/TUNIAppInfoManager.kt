/*
 * Collects facts about the host app into one map for the mini app, reading each value from
 * AppInfoUtils on every call. The plug-in keeps no state of its own, so each call rebuilds the map
 * from scratch.
 */
package com.calverex.smart.plugin.tuniappinfomanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult

/**
 * The app that hosts a mini app (module TUNIAppInfoManager): its name, package, scheme, icon,
 * client id, cloud environment, region, country and language (AppInfoUtils).
 */
class TUNIAppInfoManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /**
     * The result always goes to success, keyed by the names the mini app reads. appId carries the
     * package name, and appIcon carries the icon as Base64 text produced by bitmapToBase64.
     */
    fun getAppInfo(success: ITUNIChannelCallback<ThingPluginResult<Map<String, Any?>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        // The plug-in's context, which the AppInfoUtils calls need for name, package, scheme and
        // icon.
        val context = getContext()
        TUNIResultUtil.success(success, mapOf(
            "appName" to AppInfoUtils.getAppName(context),
            "appId" to AppInfoUtils.getAppPackageName(context),
            "appScheme" to AppInfoUtils.getAppScheme(context),
            "appIcon" to AppInfoUtils.bitmapToBase64(AppInfoUtils.getAppIcon(context)),
            "clientId" to AppInfoUtils.getAppClientId(),
            "appEnv" to AppInfoUtils.getEnv(),
            "regionCode" to AppInfoUtils.getRegionCode(),
            "countryCode" to AppInfoUtils.getCountryCode(),
            "language" to AppInfoUtils.getLanguage()))
    }
}
