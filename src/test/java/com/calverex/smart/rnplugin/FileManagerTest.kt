/*
 * Uploads a device's file through TYRCTFileManager the way a panel's JS does, against a cloud
 * fixture where a logged-in account owns lock1. The call answers at once with a task id, and the
 * outcome comes later as onUploadProgress events. Success is an event with code 0 that names the
 * task, a cloud key under the biz type and a URL serving the same bytes. A missing file gives an
 * event with code 2 and FILE_NOT_EXIST.
 */
package com.calverex.smart.rnplugin

import android.content.Intent
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** TYRCTFileManager as a panel's JS calls it: a file goes to the cloud's storage and JS gets its key and URL. */
@RunWith(RobolectricTestRunner::class)
class FileManagerTest {
    private val fx = CloudFixture()
    private val out = CopyOnWriteArrayList<String>()

    @After
    fun stop() = fx.stop()

    /**
     * Polls for up to 5 s, draining the main looper each round, for the first line that starts
     * with prefix and also contains part. part tells apart the success and failure progress
     * events, which share a prefix.
     */
    private fun waitFor(prefix: String, part: String = ""): String {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            out.firstOrNull { it.startsWith(prefix) && it.contains(part) }?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no $prefix in $out")
    }

    @Test
    fun aFileIsUploadedAndAMissingOneRefused() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        fx.cloud.addDevice(fx.createHome("Flat", listOf()).homeId, "lock1", "Lock", "p1", mapOf("1" to false))
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "lock1")
        val panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup().get()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> out.add("event $name $data") }
        val file = File(panel.cacheDir, "log.txt").apply { writeText("door opened") }
        // Builds the upload request for a given path. The bizType lock_log must show up as the
        // first segment of the cloud key.
        val js = { path: String ->
            panel.reactInstanceManager.callFromJs("TYRCTFileManager", "uploadFile",
                "[{\"devId\":\"lock1\",\"fileName\":\"$path\",\"contentType\":\"text/plain\",\"bizType\":\"lock_log\"}]") { out.add(it) }
        }

        js(file.path)
        val taskId = Regex("\"taskId\":\"([^\"]+)\"").find(waitFor("TYRCTFileManager.uploadFile callback"))!!.groupValues[1]
        val done = waitFor("event onUploadProgress", "\"code\":0")
        assertTrue(done, done.contains(taskId) && done.contains("\"cloudKey\":\"lock_log/"))
        // Downloading the returned URL must give back the file's exact bytes.
        assertArrayEquals(file.readBytes(), URL(Regex("\"url\":\"([^\"]+)\"").find(done)!!.groupValues[1]).readBytes())

        js(File(panel.cacheDir, "gone.txt").path)
        val refused = waitFor("event onUploadProgress", "\"code\":2")
        assertTrue(refused, refused.contains("FILE_NOT_EXIST"))
    }
}
