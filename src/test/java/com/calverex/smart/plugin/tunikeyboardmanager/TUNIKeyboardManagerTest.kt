/*
 * Checks that the keyboard plug-in watches the activity that came to the front after the plug-in
 * was created, not the one the mini app opened on. Event names published on the container's
 * ThingLiveBus channel are collected in the order they arrive and compared as a list.
 */
package com.calverex.smart.plugin.tunikeyboardmanager

import android.app.Activity
import android.os.Looper
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEvent
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TUNIKeyboardManagerTest {
    @Test
    fun reportsTheKeyboardOfTheActivityOnScreen() {
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingHomeSdk.init(first.application, "key", "secret")
        BizBundleInitializer.init(first.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(first, "kb", null, null)
        val events = mutableListOf<String?>()
        ThingLiveBus.with(TUNIEventBus.channelName(container.context), TUNIEvent::class.java).observeForever { events.add(it.eventName) }
        // Its constants create the plug-in, which then follows the activities that start.
        container.apiManager.getConstants(container.context, { }, { })
        // This second activity starts only after the plug-in exists. A layout pass on its content
        // view is what must trigger the reports, and the looper idle delivers them before the
        // check.
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        next.findViewById<android.view.View>(android.R.id.content).viewTreeObserver.dispatchOnGlobalLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // One layout pass must give exactly these two events, with the height change before the
        // hide.
        assertEquals(listOf("TUNIKeyboardManager.onKeyboardHeightChange", "TUNIKeyboardManager.onKeyboardWillHide"), events)
        MiniAppEngine.close(container)
    }
}
