/*
 * Exposes the app theme to web pages as the "plugin.theme" bridge component. At construction it
 * registers a callback with the theme service and joins the host lifecycle, and it unregisters
 * that callback when the host is destroyed. readTheme answers synchronously with the theme
 * configuration fields plus a themeType of 1 for light or 2 for dark. themeChanged stores a
 * completion handler, and the callback later uses that handler to push the new themeType whenever
 * the UI mode changes.
 */
package com.calverex.smart.theme.h5

import android.app.Activity
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.api.MicroContext
import com.calverex.smart.jsbridge.base.LifecycleEventListener
import com.calverex.smart.jsbridge.base.component.JSComponent
import com.calverex.smart.jsbridge.data.ResponseData
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil
import com.calverex.smart.jsbridge.runtime.HybridContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.util.NightModeUtil

class ThemeJSComponent(context: HybridContext?) : JSComponent(context),LifecycleEventListener{
    companion object{
        const val PLUGIN_NAME = "plugin.theme"
        const val KEY_THEME_TYPE = "themeType"
    }

    private val themeCallback= object : ThemeCallback{
        override fun onUiModeChanged(isNightModeYes: Boolean) {
            // Nothing is sent until a page has called themeChanged, and only the most recent
            // handler receives updates.
            val mThemeType = if (isNightModeYes) 2 else 1
            if (listener != null) {
                SuccessUtil.success<Any>(
                    ResponseData(),
                    mapOf(Pair(KEY_THEME_TYPE,mThemeType)),
                    listener,
                    false
                )
            }
        }
        override fun beforeViewUpdated(activity: Activity, isNightModeYes: Boolean) {

        }
    }

    init {
        addThemChangedListener()
        context?.addLifecycleEventListener(this)
    }

    private fun addThemChangedListener(){
        MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)?.registerThemeCallback(themeCallback)
    }

    private var listener:CompletionHandler<Any>? = null
    private fun getThemeMap():Map<String,Any>{
        val map = mutableMapOf<String,Any>()
        // If the configuration JSON parses to null, the map comes back empty and has no themeType.
        val obj = JSON.parseObject(ThingTheme.getThemeConfigJson()) ?: return map
        map.putAll(obj)
        val nightModeUtil = NightModeUtil
        // When the app follows the system, the system night state decides; otherwise only an app
        // mode of 1 counts as dark and gives themeType 2.
        val isNightModeYes = if (nightModeUtil.isAppFollowSystemMode()){
            nightModeUtil.isSystemNightYesMode()
        } else{
            nightModeUtil.isAppNightYesMode()
        }
        val mThemeType = if (isNightModeYes) 2 else 1
        map[KEY_THEME_TYPE] = mThemeType
        return map
    }

    @JavascriptInterface
    fun readTheme(msg: Any?): ResponseData {
        val successData = SdkHelpers.buildResponseData(true)
        successData.setData(getThemeMap())
        return successData
    }

    @JavascriptInterface
    fun themeChanged(msg: Any?, completionHandler: CompletionHandler<Any>) {
        // This replaces any earlier handler, so a second caller takes over the theme-change
        // events.
        listener = completionHandler
    }

    private fun removeThemChangedListener(){
        MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)?.unregisterThemeCallback(themeCallback)
    }

    override fun getName(): String {
        return PLUGIN_NAME
    }

    override fun onHostDestroy() {
        removeThemChangedListener()
    }

    override fun onHostPause() {
    }

    override fun onHostResume() {
    }

    override fun onHostStop() {
    }
}
