/*
 * Exercises TUNIOpenPageManager's two ways of opening a page. One opens a system settings screen
 * by scope name. The other opens another mini app page from a godzilla URL carried in the params.
 * Each reply is parsed for its errorCode, and the codes are compared in call order, with 0 for
 * success.
 */
package com.calverex.smart.plugin.tuniopenpagemanager

import android.app.Activity
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TUNIOpenPageManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun opensTheSystemSettingsPageOfTheScope() {
        val container = MiniAppEngine.open(activity, "pages", null, null)
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIOpenPageManager", "openSystemSettingPage", """{"scope":"Settings-WiFi"}""") { replies.add(it) }
        // A scope name the plug-in does not know answers with error code 9002 instead of opening a
        // screen.
        MiniAppEngine.invoke(container, "TUNIOpenPageManager", "openSystemSettingPage", """{"scope":"Settings-Nowhere"}""") { replies.add(it) }
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(listOf(0, 9002), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
    }

    @Test
    fun opensAnInnerPageWithItsParams() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "pages", null, null)
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIOpenPageManager", "openInnerPage", """{"url":"miniApp","params":{"url":"godzilla://app1/pages/home?x=1","n":2}}""") { replies.add(it) }
        // Without a top-level url the call answers with error code 9005.
        MiniAppEngine.invoke(container, "TUNIOpenPageManager", "openInnerPage", """{"params":{"n":2}}""") { replies.add(it) }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(0, 9005), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
        // The page opened by the first call is the newest container the engine holds.
        val opened = MiniAppEngine.containers.last()
        assertEquals(listOf<Any?>("app1", "pages/home?x=1", 2), listOf(opened.appId, opened.path, opened.context.extraBundle.getInt("n")))
    }
}
