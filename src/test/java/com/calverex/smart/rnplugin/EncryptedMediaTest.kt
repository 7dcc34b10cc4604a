/*
 * Exercises a camera panel's encrypted media modules against the cloud fixture. A video and its
 * thumbnail are uploaded encrypted, with progress events. An encrypted image is downloaded and
 * saved decrypted once the requested permission is granted. A saved video is passed to the media
 * scanner. The encrypted image view decrypts, rotates and shows a picture, or reports a failure
 * for a wrong key. Before each test an account is logged in owning device cam1, and the panel for
 * cam1 is open; JS replies and events are kept in out.
 */
package com.calverex.smart.rnplugin

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.panel.base.RNPanelActivity
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** A panel's encrypted photos and videos: uploaded to and downloaded from the cloud's storage. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class EncryptedMediaTest {
    private val fx = CloudFixture()
    private val out = CopyOnWriteArrayList<String>()
    private lateinit var panel: RNPanelActivity

    @Before
    fun open() {
        // Registers the device plug-in and logs in. It then adds cam1 to a new home named Flat,
        // with the property map {1: false}, before the panel opens for that device.
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        fx.cloud.addDevice(fx.createHome("Flat", listOf()).homeId, "cam1", "Camera", "p1", mapOf("1" to false))
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "cam1")
        panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup().get()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> out.add("event $name $data") }
    }

    @After
    fun stop() = fx.stop()

    private fun js(module: String, method: String, args: String) =
        panel.reactInstanceManager.callFromJs(module, method, args) { out.add(it) }

    /**
     * Polls for up to 5 s, draining the main looper each round, and returns the first line
     * starting with prefix; otherwise it fails and lists all lines.
     */
    private fun waitFor(prefix: String): String {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            out.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no $prefix in $out")
    }

    /**
     * Fetches a URL with a plain GET and returns the whole body.
     */
    private fun bytes(url: String) = (URL(url).openConnection() as HttpURLConnection).inputStream.use { it.readBytes() }

    @Test
    fun aVideoAndItsThumbnailAreStoredEncryptedAndRegistered() {
        // The body cycles through 0 to 6, so its plain form is known and can be compared with what
        // the cloud stored.
        val video = File(panel.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(40000) { (it % 7).toByte() }) }
        val thumb = File(panel.cacheDir, "clip.jpg").apply { writeBytes(ByteArray(300) { 1 }) }
        js("TYRCTImageEncryptUploadManager", "uploadVideo",
            "[\"cam1\", {\"videoUri\":\"file://$video\",\"videoThumbUri\":\"file://$thumb\",\"title\":\"Door\",\"duration\":3,\"size\":40000}]")
        assertTrue(waitFor("TYRCTImageEncryptUploadManager.uploadVideo callback").contains("\"videoUri\":\"file://$video\""))
        // On the way, an event with code 1 reaches progress 100. The event with code 0 carries
        // fileId 1 and the stored videoUrl.
        val done = waitFor("event videoUploadProgress {\"code\":0")
        assertTrue(out.any { it.contains("\"code\":1") && it.contains("\"progress\":100") })
        assertTrue(done, done.contains("\"fileId\":\"1\""))
        val stored = bytes(Regex("\"videoUrl\":\"([^\"]+)\"").find(done)!!.groupValues[1])
        // 40000 % 16 is 0, so the expected size is 16 + 40000 + 16 = 40032. That is 16 leading
        // bytes ahead of a body padded to whole 16-byte blocks, with a full extra block when the
        // length is already a multiple of 16.
        assertEquals(16 + 40000 + 16 - 40000 % 16, stored.size)
        // Past the first 16 bytes the stored data must differ from the plain video, so the body is
        // not kept as it was.
        assertFalse(stored.copyOfRange(16, 48).contentEquals(video.readBytes().copyOfRange(0, 32)))
    }

    @Test
    fun anEncryptedImageIsSavedDecryptedOnceStorageIsAllowed() {
        val plain = File(panel.cacheDir, "shot.jpg").apply { writeText("a picture") }
        val sealed = EncryptUtils.encryptFile("0123456789abcdef", plain, File(panel.cacheDir, "sealed").path)!!
        val url = "${fx.cloud.url()}/storage/shots/a.jpg"
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write(sealed.readBytes()) }
            // Reading the response code makes HttpURLConnection send the PUT and wait for it to
            // finish.
            responseCode
        }
        // Saving first asks for a permission. Once the test grants it through the activity's
        // result, the image is fetched from the URL, decrypted with the same key and stored.
        js("TYRCTEncryptImageDownloadManager", "saveToAlbum", "[\"$url\", \"0123456789abcdef\"]")
        val request = shadowOf(panel).lastRequestedPermission
        panel.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("TYRCTEncryptImageDownloadManager.saveToAlbum callback#2: [{\"success\":true}]",
            waitFor("TYRCTEncryptImageDownloadManager.saveToAlbum"))
        // Exactly one file must land in EncryptImage under the app's Pictures folder, and it must
        // hold the original text.
        val saved = File(panel.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "EncryptImage").listFiles()!!.single()
        assertEquals("a picture", saved.readText())
    }

    @Test
    fun aSavedVideoIsHandedToTheMediaScanner() {
        js("TYRCTEncryptImageDownloadManager", "saveVideoToAlbum", "[\"/sdcard/clip.mp4\"]")
        waitFor("TYRCTEncryptImageDownloadManager.saveVideoToAlbum")
        // Drains the main looper once more after the reply, so work queued along with it runs
        // before the scanner's saved paths are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/clip.mp4"))
    }

    @Test
    fun theEncryptedImageViewShowsThePictureDecryptedAndTurned() {
        // A 4 × 2 PNG is encrypted with the key. With a rotation of 90 the view must report width
        // 2 and height 4, and it must show a bitmap 4 pixels high.
        val png = File(panel.cacheDir, "p.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val sealed = EncryptUtils.encryptFile("0123456789abcdef", png, File(panel.cacheDir, "sealed.png").path)!!
        val tag = panel.reactInstanceManager.createView("TYRCTEncryptImageManager",
            "{\"rotation\":90,\"encryptPathAndKey\":{\"encryptPath\":\"${sealed.path}\",\"encryptKey\":\"0123456789abcdef\"}}")
        val loaded = waitFor("event onLoadSuccess")
        assertTrue(loaded, loaded.contains("\"width\":2") && loaded.contains("\"height\":4"))
        val view = panel.reactInstanceManager.resolveView(tag) as android.widget.ImageView
        assertEquals(4, (view.drawable as android.graphics.drawable.BitmapDrawable).bitmap.height)
        // The same file with a different key must fail to load and leave the view with no
        // drawable.
        val tag2 = panel.reactInstanceManager.createView("TYRCTEncryptImageManager",
            "{\"encryptPathAndKey\":{\"encryptPath\":\"${sealed.path}\",\"encryptKey\":\"fedcba9876543210\"}}")
        assertTrue(waitFor("event onEncryptImageLoadFailure").isNotEmpty())
        assertEquals(null, (panel.reactInstanceManager.resolveView(tag2) as android.widget.ImageView).drawable)
    }
}
