package com.calverex.smart.plugin.tuniapmmanager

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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TUNIAPMManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun reportsPerformanceAndRefusesWhatItCannotRecord() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "apm", null, null)
        val replies = mutableListOf<String>()
        fun call(method: String, json: String) = MiniAppEngine.invoke(container, "TUNIAPMManager", method, json) { replies.add(it) }
        call("performanceEvent", """{"launchData":"FMP","perfData":{"t":12}}""")
        call("eventLink", """{"linkId":"l1","linkIndex":10}""")
        call("event", """{"eventId":"e1","event":{"k":"v"}}""")
        assertEquals(listOf(0, 9005, 9007), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
        val broadcast = shadowOf(activity.application).broadcastIntents.single { it.action == "ACTION_UPDATE_PERFORMANCE_DATA" }
        assertEquals("FMP", broadcast.getStringExtra("launchData"))
        assertEquals("apm", broadcast.getStringExtra("WEB_ENV_ID"))
        assertEquals("""{"t":12}""", broadcast.getStringExtra("perfData"))
    }
}
