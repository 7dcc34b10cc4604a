/*
 * Tests the performance and event plug-in: it reports launch performance data, records a custom
 * event and records an event-link node. Replies are collected in call order. The cloud fixture's
 * event log is then polled until the expected event and link node appear. The performance report
 * is checked last, through the broadcast it sent to the application.
 */
package com.calverex.smart.plugin.tuniapmmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.android.network.CloudFixture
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
    fun reportsPerformanceAndRecordsEventsInTheCloud() {
        val fx = CloudFixture()
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "apm", null, null)
        val replies = mutableListOf<String>()
        fun call(method: String, json: String) = MiniAppEngine.invoke(container, "TUNIAPMManager", method, json) { replies.add(it) }
        call("performanceEvent", """{"launchData":"FMP","perfData":{"t":12}}""")
        // linkIndex 10 with no params gets errorCode 9005, while the later call with linkIndex 0
        // and params gets 0.
        call("eventLink", """{"linkId":"l1","linkIndex":10}""")
        call("event", """{"eventId":"e1","event":{"k":"v"}}""")
        call("eventLink", """{"linkId":"l1","linkIndex":0,"params":{"step":"open"}}""")
        assertEquals(listOf(0, 9005, 0, 0), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
        // The event and the link node reach the cloud's event log.
        val expected = setOf("e1" to "v", "link_9cad3c247f61d50930919c722fa2d742" to "l1")
        // Pairs each logged eventId with its params value k, or with link_id when k is absent, so
        // the custom event and the link node can be compared in one set.
        fun recorded() = fx.cloud.appEvents().map { it.getString("eventId") to (it.getJSONObject("params").getString("k") ?: it.getJSONObject("params").getString("link_id")) }
        val end = System.currentTimeMillis() + 10_000
        // Events are sent asynchronously, so the loop idles the main looper until both pairs are
        // logged or 10 seconds pass.
        while (!recorded().containsAll(expected) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Other events the app logs on its own are filtered out, so only the two expected pairs
        // are compared.
        assertEquals(expected, recorded().filter { it in expected }.toSet())
        fx.stop()
        // Exactly one broadcast with this action must exist; it carries the container's app id
        // "apm" as WEB_ENV_ID and perfData as a JSON string.
        val broadcast = shadowOf(activity.application).broadcastIntents.single { it.action == "ACTION_UPDATE_PERFORMANCE_DATA" }
        assertEquals("FMP", broadcast.getStringExtra("launchData"))
        assertEquals("apm", broadcast.getStringExtra("WEB_ENV_ID"))
        assertEquals("""{"t":12}""", broadcast.getStringExtra("perfData"))
    }
}
