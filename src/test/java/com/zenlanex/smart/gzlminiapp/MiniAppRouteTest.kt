/*
 * Checks that the "miniApp" route, run through UrlRouter after the home SDK and the biz bundle are
 * initialised, opens a container that MiniAppEngine records as its last entry. The route is tried
 * once with a unique code plus extras and once with a godzilla URL that is split into an app id
 * and a path.
 */
package com.zenlanex.smart.gzlminiapp

import android.app.Activity
import androidx.core.os.bundleOf
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MiniAppRouteTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun routeMiniAppOpensTheNamedMiniApp() {
        // Both initialisers run before any route is executed; the bundle initializer gets two
        // callbacks that do nothing.
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        // As DeviceDetailMiniAppUtils opens the device detail mini app.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniApp", bundleOf("uniqueCode" to "entryyvaqnocapvsl1", "deviceId" to "d1")))
        val detail = MiniAppEngine.containers.last()
        assertEquals("entryyvaqnocapvsl1", detail.appId)
        assertEquals("d1", detail.context.extraBundle.getString("deviceId"))
        // As the settings cells open a mini app by its godzilla URL.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniApp", bundleOf("url" to "godzilla://tyoagy2cyiaqhbfnca/pages/index?homeId=5")))
        val byUrl = MiniAppEngine.containers.last()
        assertEquals("tyoagy2cyiaqhbfnca", byUrl.appId)
        assertEquals("pages/index?homeId=5", byUrl.path)
    }
}
