/*
 * Tests that the app-info plug-in answers getAppInfo with the host app's package name as appId,
 * the app_scheme string resource as appScheme, and appEnv 2. The SDK and the business-bundle
 * initializer run first, and the request is sent with no body.
 */
package com.calverex.smart.plugin.tuniappinfomanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIAppInfoManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun answersTheHostAppsInfo() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "info", null, null)
        var reply = ""
        // The reply is read straight after invoke, so the test expects the callback to run before
        // invoke returns.
        MiniAppEngine.invoke(container, "TUNIAppInfoManager", "getAppInfo", null) { reply = it }
        // When data is missing, the test fails with the raw reply text.
        val info = JSON.parseObject(reply).getJSONObject("data") ?: error(reply)
        assertEquals(listOf(activity.packageName, activity.getString(R.string.app_scheme), 2),
            listOf(info.getString("appId"), info.getString("appScheme"), info.getIntValue("appEnv")))
    }
}
