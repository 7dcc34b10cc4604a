/*
 * Opens the device detail mini app through DeviceDetailMiniAppUtils under MainApplication and
 * checks the container MiniAppEngine recorded last. Without remote config isOpenMiniApp is false,
 * yet gotoDeviceDetailMiniApp still starts the container, whose app id is the fixed entry id. The
 * Long id 42 reaches the mini app as the string extra specificId.
 */
package com.calverex.smart.thingsmart_device_detail.api

import android.app.Activity
import com.dalrolia.sevenTech.MainApplication
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The device detail page as a mini app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class DeviceDetailMiniAppTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aGroupsDetailOpensTheDetailMiniAppForTheGroupUnlessTheRemoteConfigAsks() {
        // Without remote config the mini app is demoted: the native detail page stays.
        assertFalse(DeviceDetailMiniAppUtils.isOpenMiniApp(activity))
        DeviceDetailMiniAppUtils.gotoDeviceDetailMiniApp(activity, "dev1", 42L, null)
        val detail = MiniAppEngine.containers.last()
        assertEquals("entryyvaqnocapvsl1", detail.appId)
        assertEquals("42", detail.context.extraBundle.getString("specificId"))
    }
}
