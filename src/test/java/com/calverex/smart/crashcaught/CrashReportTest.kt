/*
 * Covers two crash paths. A Java crash on a worker thread is caught by the handler that
 * CrashReportInit installs, which starts ReportCrashLogService. Running that service uploads a
 * "Crash" event whose trace is compressed and Base64-encoded. The ANR watchdog still reports a
 * blocked main thread after one activity is destroyed and another is created. @After puts back the
 * earlier default handler and stops the cloud.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.crashcaught.report.CrashReportInit
import com.calverex.smart.crashcaught.report.ReportCrashLogService
import com.calverex.smart.crashcaught.report.util.uncompress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    /**
     * Saved before any test runs, so the handler the crash test installs can be undone.
     */
    private val previous = Thread.getDefaultUncaughtExceptionHandler()
    private val fx = CloudFixture()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        fx.stop()
    }

    @Test
    fun aJavaCrashIsCaughtAndReportedToTheCloud() {
        val app = RuntimeEnvironment.getApplication()
        CrashReportInit.appId = "app-1"
        // Native and ANR catching are off, so only the Java handler takes part.
        val config = ThingCrashConfig.Builder().openNativeCrashCaught(false).openAnrCaught(false).build()
        CrashReportInit.init(app, config)
        assertEquals(app.packageName, ThingCrash.appId)

        val worker = Thread { throw IllegalStateException("pump stalled") }.apply { name = "pump" }
        worker.start()
        // join waits until the handler has run, so the service start is already recorded when it
        // is read below.
        worker.join()

        val started = shadowOf(app).nextStartedService
        assertEquals(ReportCrashLogService::class.java.name, started.component!!.className)
        // Robolectric does not run started services, so this one is created and started by hand.
        Robolectric.buildService(ReportCrashLogService::class.java, started).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 10_000
        // The upload completes asynchronously, so this idles the main looper and polls for up to
        // 10 seconds.
        while (fx.cloud.appEvents().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        val event = fx.cloud.appEvents().single()
        assertEquals("Crash", event.getString("eventType"))
        val params = event.getJSONObject("params")
        assertEquals("app-1", params.getString("appId"))
        // The trace is decoded in reverse order: Base64 first, then uncompress, then a MIME Base64
        // decode into text.
        val crash = Base64.getDecoder().decode(params.getString("crash"))
        val trace = String(Base64.getMimeDecoder().decode(uncompress(crash)))
        assertTrue(trace.contains("IllegalStateException: pump stalled"))
    }

    @Test
    fun theAnrWatchdogStillReportsAfterAScreenIsClosedAndAnotherOpened() {
        val app = RuntimeEnvironment.getApplication()
        // A 50 ms interval makes the watchdog check quickly. The finally block calls setInterval()
        // to restore the default.
        BlockHandler.instance.setInterval(50)
        BlockHandler.instance.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        ApplicationAgent.instance.onActivityDestroyed(activity)
        Thread.sleep(3_100) // the watchdog ends a check begun at the default interval
        ApplicationAgent.instance.onActivityCreated(activity, null)

        val anr = CountDownLatch(1)
        val callback = object : ICrashCallback {
            override fun onResult(path: String, emergency: String, stackTrace: String) = anr.countDown()
        }
        BlockHandler.instance.registerAnrCallback(callback)
        try {
            // The main looper is not run meanwhile, so the main thread counts as blocked.
            assertTrue(anr.await(2, TimeUnit.SECONDS))
        } finally {
            BlockHandler.instance.unRegisterAnrCallback(callback)
            BlockHandler.instance.setInterval()
        }
    }
}
