/*
 * Tests the plug-in that opens other mini programs and mini widgets, and the plug-in's dismiss
 * flow. The call helper idles the main looper after each request and requires exactly one reply,
 * so it returns that reply's error code. One mini program is opened with extra data, a widget
 * dialog is opened, and then it is dismissed. A listener on the container's event channel counts
 * the dismiss events.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TUNIBaseMiniProgramManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun call(container: MiniAppEngine.Container, method: String, json: String): Int {
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIBaseMiniProgramManager", method, json) { replies.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails when a call replies zero times or more than once.
        return JSON.parseObject(replies.single()).getIntValue("errorCode")
    }

    @Test
    fun opensAnotherMiniProgramAndAWidget() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "home", null, null)
        assertEquals(0, call(container, "navigateToMiniProgram", """{"appId":"other","path":"pages/a","extraData":{"k":"v"}}"""))
        // The new mini program is the last container opened, and its extraBundle carries the
        // extraData fields.
        assertEquals("other", MiniAppEngine.containers.last().appId)
        assertEquals("v", MiniAppEngine.containers.last().context.extraBundle.getString("k"))

        // A widget request without appId is expected to get errorCode 9005 and to open nothing.
        assertEquals(9005, call(container, "openMiniWidget", """{"dialogId":"d1"}"""))
        assertEquals(0, call(container, "openMiniWidget", """{"appId":"widget","dialogId":"d1","deviceId":"dev1"}"""))
        assertEquals("widget", MiniAppEngine.containers.last().appId)
        val dismissed = mutableListOf<Any?>()
        // The observer is attached before the dismiss calls, so their events on the container's
        // channel are counted.
        ThingLiveBus.with(TUNIEventBus.channelName(container.context) + "_TUNIBaseMiniProgramManager.widgetDismiss").observeForever { dismissed.add(it) }
        assertEquals(0, call(container, "onWidgetDismiss", """{"dialogId":"d1"}"""))
        assertEquals(0, call(container, "dismissMiniWidget", """{"dialogId":"d1"}"""))
        // After dismissMiniWidget the widget dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Exactly one event arrives on the widgetDismiss channel for the two dismiss-related
        // calls.
        assertEquals(1, dismissed.size)
    }
}
