/*
 * Calls TUNI plug-ins by module and method name through MiniAppEngine containers and checks that
 * closing a container ends that container's plug-in state. The call helper collects every reply
 * passed to the invoke callback and requires exactly one. The first test reads accessibility mode
 * before and after the secure setting changes, then checks the codes for a missing method and a
 * missing module. It also checks the content observer count around close. The second test checks
 * that an event sent for a container reaches observers of that container's bus channel.
 */
package com.calverex.android.universal

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TUNIApiManagerV2Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
    }

    private fun call(container: MiniAppEngine.Container, module: String, method: String, json: String?) =
        JSON.parseObject(mutableListOf<String>().also { out -> MiniAppEngine.invoke(container, module, method, json) { out.add(it) } }.single())

    @Test
    fun callsAPlugInByNameAndForwardsTheLifecycle() {
        val container = MiniAppEngine.open(activity, "app1", null, null)
        val mode = call(container, "TUNIAccessibilityManager", "getAccessibilityModeSync", null)
        assertEquals(false, mode.getJSONObject("data").getBoolean("isAccessibilityMode"))
        Settings.Secure.putInt(activity.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        val async = call(container, "TUNIAccessibilityManager", "getAccessibilityMode", null)
        assertEquals(true, async.getJSONObject("data").getBoolean("isAccessibilityMode"))
        assertEquals(9001, call(container, "TUNIAccessibilityManager", "noSuchMethod", "{}").getIntValue("errorCode"))
        assertEquals(9000, call(container, "NoSuchManager", "any", null).getIntValue("errorCode"))

        val uri = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        // Exactly one content observer watches the enabled-services URI while the container is
        // open and none after close; afterwards a call that worked before answers 9007.
        assertEquals(1, shadowOf(activity.contentResolver).getContentObservers(uri).size)
        MiniAppEngine.close(container)
        assertTrue(shadowOf(activity.contentResolver).getContentObservers(uri).isEmpty())
        assertEquals(9007, call(container, "TUNIAccessibilityManager", "getAccessibilityModeSync", null).getIntValue("errorCode"))
    }

    @Test
    fun nativeEventsReachTheContainersChannel() {
        val container = MiniAppEngine.open(activity, "app2", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        val received = mutableListOf<Any?>()
        // The key is the container's channel name, an underscore and the event name, which is the
        // key sendEvent is expected to post to for this container.
        ThingLiveBus.with(TUNIEventBus.channelName(container.context) + "_TUNIKeyboardManager.onKeyboardWillShow").observeForever { received.add(it) }
        TUNIEventBus.sendEvent(container.context, "TUNIKeyboardManager.onKeyboardWillShow", "shown")
        // Idles the main looper so any delivery posted to it runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("shown"), received)
        MiniAppEngine.close(container)
    }
}
