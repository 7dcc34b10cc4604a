/*
 * Builds a ReactInstanceManager with ThingReactPackage over a plain activity and calls its native
 * modules as a panel's JS would. Callback results and sent events are recorded together in one
 * list. js() clears that list, makes the call and waits up to 5 seconds for the first line that is
 * not an event, which is the callback or rejection text. The tests cover the laser map image,
 * download state and failures, the gesture lock view, and loading a JS bundle served by the cloud
 * fixture.
 */
package com.calverex.smart.panel

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.file.download.FileDownServiceImpl
import com.calverex.smart.rnplugin.ThingReactPackage
import com.facebook.react.ReactInstanceManager
import com.calverex.smart.android.network.CloudFixture
import org.apache.tools.tar.TarEntry
import org.apache.tools.tar.TarOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.CopyOnWriteArrayList

/** The RN modules of ThingReactPackage, called as a panel's JS calls them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RNModulesTest {
    /**
     * Holds callback lines and "event tag name data" lines together; js() tells them apart by the
     * "event" prefix.
     */
    private val out = CopyOnWriteArrayList<String>()
    private lateinit var activity: Activity
    private lateinit var host: ReactInstanceManager

    @Before
    fun start() {
        com.calverex.smart.api.MicroContext.init(org.robolectric.RuntimeEnvironment.getApplication())
        // Registered before the host is built, in each test.
        MicroServiceManager.getInstance().registerService(FileDownServiceImpl::class.java)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        host = ReactInstanceManager(activity, listOf(ThingReactPackage()))
        host.onHostResume(activity)
        host.currentReactContext.setJsSide { tag, name, data -> out.add("event $tag $name $data") }
    }

    private fun js(module: String, method: String, args: String): String {
        out.clear()
        host.callFromJs(module, method, args) { out.add(it) }
        val end = System.currentTimeMillis() + 5000
        // Events may arrive before the callback, so only a non-event line ends the wait; if none
        // comes within 5 seconds, first() throws.
        while (out.none { !it.startsWith("event") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        return out.first { !it.startsWith("event") }
    }

    @Test
    fun laserMapPointsBecomeAPictureTurnedToTheRobot() {
        // 2 x 1 cells of 2 characters: room "01" red, "02" unknown (transparent); turned right it is 1 x 2.
        val answer = js("TYRCTLaserManager", "laserBitmapToImageBase64", "[\"d1\", 2, 1, \"0102\", 2, \"{\\\"01\\\":\\\"#FF0000\\\"}\", 1, \"right\"]")
        // The callback holds one string in a JSON array, and the Base64 PNG is cut out from
        // between [" and "].
        val png = Base64.decode(answer.substringAfter("[\"").substringBefore("\"]"), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        // Turning right makes the 2 x 1 grid 1 x 2: cell "01" ends up at (0,0) in red, and "02" at
        // (0,1) with alpha 0.
        assertEquals(1, bitmap.width)
        assertEquals(2, bitmap.height)
        assertEquals(0xFFFF0000.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0, bitmap.getPixel(0, 1) ushr 24)
        // "0102" at 2 characters a cell gives 2 cells, but a 2 x 2 grid needs 4, so the module
        // answers "params is not match".
        assertEquals("TYRCTLaserManager.laserBitmapToImageBase64 callback#9: [\"params is not match\"]",
            js("TYRCTLaserManager", "laserBitmapToImageBase64", "[\"d1\", 2, 2, \"0102\", 2, \"{}\", 1, \"up\"]"))
    }

    @Test
    fun aFileNotDownloadedIsNotThereAndAFailedDownloadRejects() {
        // Nothing has been downloaded, so the file does not exist and its status in filesStatus is
        // 0.
        assertEquals("TYRCTFileDownloadManager.fileExist callback#1: [false,\"file not exist\"]",
            js("TYRCTFileDownloadManager", "fileExist", "[\"http://127.0.0.1:9/a.bin\"]"))
        assertEquals("TYRCTFileDownloadManager.filesStatus callback#1: [[0]]",
            js("TYRCTFileDownloadManager", "filesStatus", "[[\"http://127.0.0.1:9/a.bin\", 3]]"))
        // With the storage permissions granted, the call gets past the permission step and fails
        // on the download itself: it rejects with -1 and also sends a downloadEvent with code -1.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(js("TYRCTFileDownloadManager", "download", "[\"http://127.0.0.1:9/a.bin\", \"k\"]").startsWith("TYRCTFileDownloadManager.download rejected: -1"))
        assertTrue(out.any { it.contains("downloadEvent") && it.contains("\"code\":-1") })
    }

    @Test
    fun aDownloadWithNoScreenToAskForStorageRejects() {
        // This new host never got onHostResume, so the module has no screen from which to ask for
        // storage and rejects with "Permission is unauthorized".
        host = ReactInstanceManager(activity, listOf(ThingReactPackage()))
        assertEquals("TYRCTFileDownloadManager.download rejected: -1 Permission is unauthorized",
            js("TYRCTFileDownloadManager", "download", "[\"http://127.0.0.1:9/a.bin\", \"k\"]"))
    }

    @Test
    fun aGestureOverThePointsIsCheckedAgainstThePassword() {
        val tag = host.createView("TYRCTGestureLockViewManager", "{\"password\":\"123\",\"minDrawableCount\":3}")
        val view = host.resolveView(tag) as android.view.ViewGroup
        // Exactly 300 x 300, so the points sit on a 3 x 3 grid of 100-pixel cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        val drawl = view.getChildAt(0)
        fun swipe(vararg cells: Int) {
            val t = SystemClock.uptimeMillis()
            cells.forEachIndexed { i, c ->
                val x = 50f + 100 * (c % 3); val y = 50f + 100 * (c / 3)
                drawl.dispatchTouchEvent(MotionEvent.obtain(t, t, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
            }
            drawl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
        out.clear()
        swipe(0, 1, 2)
        // Drawing the top row must send exactly one event, onGestureEnd for the view's tag,
        // carrying the password "123".
        assertEquals("event $tag onGestureEnd {\"password\":\"123\"}", out.single())
    }

    @Test
    fun aJsBundleIsDownloadedCheckedUnpackedAndLoaded() {
        val fx = CloudFixture()
        try {
            val bytes = java.io.ByteArrayOutputStream()
            // A gzip tar with a single main.jsbundle entry; the entry size is set before writing
            // because the tar header records it.
            TarOutputStream(java.util.zip.GZIPOutputStream(bytes)).use { tar ->
                val script = "run()".toByteArray()
                tar.putNextEntry(TarEntry("main.jsbundle").apply { size = script.size.toLong() })
                tar.write(script)
                tar.closeEntry()
            }
            fx.cloud.putUiPackage("extra", bytes.toByteArray())
            // MD5 over the whole archive, written as two lower-case hex digits per byte and sent
            // as the bundle's md5.
            val md5 = java.security.MessageDigest.getInstance("MD5").digest(bytes.toByteArray()).joinToString("") { "%02x".format(it) }
            assertEquals("TYRCTJSBundleLoaderManager.loadJsBundle callback#1: [\"success\"]", js("TYRCTJSBundleLoaderManager", "loadJsBundle",
                "[{\"code\":\"extra\",\"version\":\"1.0\",\"url\":\"${fx.cloud.url()}/files/ui_extra.tar.gz\",\"md5\":\"$md5\"}]"))
            // The loaded script is the unpacked entry, so the archive must have been fetched and
            // unpacked before loading.
            assertTrue(host.currentReactContext.catalystInstance.loadedScripts.single().endsWith("/main.jsbundle"))
        } finally {
            fx.stop()
        }
    }
}
