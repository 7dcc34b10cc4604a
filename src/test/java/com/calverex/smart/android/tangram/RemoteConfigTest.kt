/*
 * Checks the config-center path exposed by the Tangram API service. A value put into the test
 * cloud is fetched after BizBundleInitializer starts. Typed reads return the given default for a
 * missing key. A later change in the cloud reaches a ValueChanged listener with both its old and
 * new values. The main looper is driven by hand throughout, so fetches and callbacks only run
 * while the test idles it.
 */
package com.calverex.smart.android.tangram

import android.app.Activity
import android.os.Looper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.tangram.api.TypeWrapper
import com.calverex.smart.android.tangram.api.ValueChangeEvent
import com.calverex.smart.android.tangram.api.ValueChanged
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.api.service.ServiceEventListener
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.thingtangramapi.TangramApiService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    @Test
    fun configCenterValuesAreFetchedStoredAndTheirChangesReachListeners() {
        // The value 1 for "wait" is read back below as the sign that the first fetch has finished.
        fx.cloud.putConfig("tangram:config", mapOf("wait" to 1, "priority" to listOf("home:banner")))
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), RouteEventListener { _, _ -> }, ServiceEventListener { })
        val config = MicroContext.findServiceByInterface<TangramApiService>(TangramApiService::class.java.name)
            .path("tangram:config")
        await { config.valueInt("wait", -1) == 1 }
        // The anonymous TypeWrapper subclass carries the List<String> type argument for this read.
        assertEquals(listOf("home:banner"), config.value("priority", emptyList(), object : TypeWrapper<List<String>>() {}))
        assertEquals("fallback", config.valueString("missing", "fallback"))

        val change = AtomicReference<String>()
        // Records the event as "type old->new", for example "CHANGE 1->2" after the cloud changes
        // wait from 1 to 2.
        config.value("wait", 0, object : ValueChanged<Int>() {
            override fun onChanged(event: ValueChangeEvent<Int>) = change.set("${event.type} ${event.oldValue}->${event.newValue}")
        })
        fx.cloud.putConfig("tangram:config", mapOf("wait" to 2, "priority" to listOf("home:banner")))
        // The scheduler checks again once its wait window is over and a screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        Robolectric.buildActivity(Activity::class.java).create()
        await { change.get() != null }
        assertEquals("CHANGE 1->2", change.get())
        assertEquals(2, config.valueInt("wait", -1))
    }

    /**
     * Idles the main looper and polls every 5 ms for up to 10 seconds. It then asserts the
     * condition, so a timeout fails the test instead of letting it continue.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, done())
    }
}
