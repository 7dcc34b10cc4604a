/*
 * Runs two cloud downloads against a CloudFixture and checks what lands on disk. First, a UI
 * package is downloaded, unpacked into the h5 storage folder and reported as a success event on
 * the SDK event bus. A second request, for a UI that was never put on the fixture, is reported as
 * a failure. Second, a language pack is fetched through I18nUpdateModel and written to the file
 * named by its id, version and time. Each test logs in first, then polls with await, idling the
 * main looper so that posted callbacks run.
 */
package com.calverex.stencil.global.model

import android.os.Looper
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.stencil.event.type.PanelDownloadEventModel
import com.calverex.stencil.utils.ThingRCTFileUtil
import com.calverex.stencil.utils.WebViewUtils
import org.apache.tools.tar.TarEntry
import org.apache.tools.tar.TarOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class PanelDownloadTest {
    /**
     * A new fixture is built for each test instance, and MicroContext is initialised with the
     * Robolectric application before any test body runs.
     */
    private val fx = CloudFixture().also { MicroContext.init(RuntimeEnvironment.getApplication()) }

    class Events {
        /**
         * A copy-on-write list lets await read size on the test thread while the bus adds events
         * from whatever thread it delivers on.
         */
        val finished = CopyOnWriteArrayList<PanelDownloadEventModel>()

        fun onEvent(event: PanelDownloadEventModel) {
            // Progress events are dropped, so finished holds only one success or failure event per
            // download, in order.
            if (event.status != PanelDownloadEventModel.STATUS_DOWNLOAD_PROGRESS) finished += event
        }
    }

    @After
    fun stop() = fx.stop()

    @Test
    fun aPanelPackageIsDownloadedCheckedAndUnpackedAndAnUnknownOneFails() {
        fx.registerAndLogin()
        // The package is a gzip tar with a single entry, main.html, stored under the UI id ui1.
        fx.cloud.putUiPackage("ui1", tarGz("main.html", "<html/>"))
        val events = Events()
        ThingSmartSdk.getEventBus().register(events)
        val manager = ThingUIDownloadManager.getInstance()
        manager.startDownloader("dev1", -1, PanelDownloadEventModel.FROM_DEVICE_LIST, "ui1", "1.0", "", "h5", "release")
        // Waits for the first terminal event; await fails the test after 10 s.
        await { events.finished.size == 1 }
        assertEquals(PanelDownloadEventModel.STATUS_DOWNLOAD_SUCCESS, events.finished[0].status)
        assertEquals("dev1", events.finished[0].downloaderBean.devId)
        // The package unpacks into a folder named <uiId>_<version>, which here is ui1_1.0.
        assertEquals("<html/>", File(WebViewUtils.h5UIStoragePath(), "ui1_1.0/main.html").readText())

        // ui9 was never put on the fixture, so this download must end in failure.
        manager.startDownloader("dev1", -1, PanelDownloadEventModel.FROM_DEVICE_LIST, "ui9", "1.0", "", "h5", "release")
        await { events.finished.size == 2 }
        assertEquals(PanelDownloadEventModel.STATUS_DOWNLOAD_FAILURE, events.finished[1].status)
        assertEquals("UI_NOT_EXIST", events.finished[1].errorCode)
        // Unregisters, so the bus keeps no reference to this test's collector.
        ThingSmartSdk.getEventBus().unregister(events)
    }

    @Test
    fun aLanguagePackIsStoredUnderItsIdVersionAndTime() {
        fx.registerAndLogin()
        fx.cloud.putI18n("p1", "2", """{"en":{"on":"On"}}""")
        val done = AtomicReference<String>()
        // The listener is set before the update starts, so neither callback can be missed.
        I18nUpdateModel().apply {
            setListener(object : I18nUpdateModel.I18nUpdateListener {
                override fun onFailure(errorCode: String, errorMessage: String) = done.set(errorCode)
                override fun onSuccess() = done.set("ok")
            })
            // The same three values (p1, 2, 77) build the expected file name in the check below.
            updateI18nFromServer("p1", "2", 77L)
        }
        // done stays null until either callback sets it: "ok" on success, or the error code on
        // failure.
        await { done.get() != null }
        assertEquals("ok", done.get())
        assertEquals("""{"en":{"on":"On"}}""", File(ThingRCTFileUtil.getI18nFileName("p1", "2", 77L)).readText())
    }

    private fun tarGz(name: String, text: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the tar stream, which also closes the gzip stream and writes its trailer
        // before the bytes are read.
        TarOutputStream(GZIPOutputStream(bytes)).use { tar ->
            val entry = TarEntry(name)
            // The size must be set before putNextEntry. It uses the character count, which matches
            // the byte count only for ASCII text.
            entry.size = text.length.toLong()
            tar.putNextEntry(entry)
            tar.write(text.toByteArray())
            tar.closeEntry()
        }
        return bytes.toByteArray()
    }

    private fun await(done: () -> Boolean) {
        // The deadline is 10 s, measured against the wall clock.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Reaching the deadline without done() true fails here, instead of passing silently.
        assertEquals(true, done())
    }
}
