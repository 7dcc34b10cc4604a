/*
 * Creates the panel's camera views from JS through the React host of an RNPanelActivity for cam1,
 * then checks what they do. The phone camera view works on its own thread, so tests poll until its
 * preview runs; photos are then taken or refused depending on the camera permission. The time
 * ruler turns a drag into seek events and follows cloud video progress only while the panel lives.
 * Each test must call open() first, because close() reads the controller that open() sets.
 */
package com.calverex.smart.rnplugin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.panel.base.RNPanelActivity
import com.calverex.smart.rnplugin.trctcameraviewmanager.camera.RNCameraView
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** A camera panel's views as its JS renders them: the phone camera view with its capture module, and the time line. */
@RunWith(RobolectricTestRunner::class)
class CameraViewTest {
    /**
     * Holds the text of replies and events, and can be scanned while other threads append to it.
     */
    private val out = CopyOnWriteArrayList<String>()
    private lateinit var controller: ActivityController<RNPanelActivity>

    /**
     * Starts a panel for cam1 and records each event as its tag, its name and its data map with
     * sorted keys, so assertions can match fixed text.
     */
    private fun open(): RNPanelActivity {
        val app = RuntimeEnvironment.getApplication()
        com.calverex.smart.api.MicroContext.init(app)
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "cam1")
        controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        controller.get().reactInstanceManager.currentReactContext.setJsSide { tag, name, data ->
            out.add("$tag $name ${(data as ReadableMap).toHashMap().toSortedMap()}")
        }
        return controller.get()
    }

    @After
    fun close() {
        // The time-line test destroys the panel itself, so a second destroy is skipped.
        if (!controller.get().isDestroyed) controller.destroy()
        // the camera view's own thread outlives its view
        Thread.getAllStackTraces().keys.filter { it.name == "cameraView-thread" }.forEach { (it as HandlerThread).quit() }
    }

    /**
     * Checks done before each wait, draining the main looper and sleeping 5 ms between tries, and
     * fails after 20 s with every line gathered.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what; $out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun thePhoneCameraPreviewsAtTheChosenSizeAndTakesAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = open().reactInstanceManager
        // The back camera must open as id 0, and pictureSize 640x480 must reach both the picture
        // size and the preview size.
        val tag = host.createView("TYRCTCameraViewManager", "{\"type\":\"back\",\"pictureSize\":\"640x480\",\"flashMode\":\"on\"}")
        val view = host.resolveView(tag) as RNCameraView
        waitUntil("preview") { view.cameraManager.camera?.let { shadowOf(it).isPreviewing } == true }
        val camera: Camera = view.cameraManager.camera
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertEquals(640, camera.parameters.pictureSize.width)
        assertEquals(480, camera.parameters.previewSize.height)
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.parameters.flashMode)

        host.callFromJs("TYRCTCameraViewMotionManager", "getPermissions", "[]") { out.add(it) }
        assertEquals("TYRCTCameraViewMotionManager.getPermissions callback#0: [{\"status\":\"granted\"}]", out.single())
        host.callFromJs("TYRCTCameraViewMotionManager", "capturePhoto", "[$tag]") { out.add(it) }
        waitUntil("photo") { out.size == 2 }
        val url = Regex("\"url\":\"file://(.+)\"").find(out[1])!!.groupValues[1]
        assertTrue(out[1], File(url).isFile && File(url).parentFile == File(view.context.externalCacheDir, "temp"))
        host.callFromJs("TYRCTCameraViewMotionManager", "capturePhoto", "[$tag]") { out.add(it) }
        waitUntil("second photo") { out.size == 3 }
        // The preview is still running after two photos, so a capture leaves the camera ready for
        // the next one.
        assertTrue(shadowOf(camera).isPreviewing)
    }

    @Test
    fun draggingTheTimeLineSeeksToThePieceAndCloudVideoMovesIt() {
        val host = open().reactInstanceManager
        val tag = host.createView("TYRCTCameraTimeLineView", "{\"playbackDay\":\"20261215\",\"currentTime\":\"1500\"," +
            "\"timePieceList\":[{\"startTime\":1000,\"endTime\":1600},{\"startTime\":2000,\"endTime\":2600}]}")
        val ruler = host.resolveView(tag) as TimeRulerView
        val now = SystemClock.uptimeMillis()
        // Each 50 px to the left adds 300 s to the starting 1500, so the two moves report 1800 and
        // then 2100. The release seeks to 2100 with the bounds of the piece from 2000 to 2600
        // around it. The dragMove events go out with tag -1 instead of the view's tag.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
        }
        // 100 px to the left: 600 s later, inside the second piece
        assertEquals(listOf("$tag topChange {key=dragStart}", "-1 timeLineChange {key=dragMove, time=1800}",
            "-1 timeLineChange {key=dragMove, time=2100}",
            "$tag topChange {isEmpty=0, isSeek=1, selectTime=2100, startTime=2000, stopTime=2600}"), out)

        // the camera SDK tells the seconds a cloud video has played
        ThingSmartSdk.getEventBus().post(CameraNotifyModel(CameraNotifyModel.ACTION.CLOUD_VIDEO, CameraNotifyModel.SUB_ACTION.VIDEO_INFO, 1, 2300))
        // The 2300 seconds of played video become 2 300 000 ms on the ruler.
        assertEquals(2_300_000L, ruler.currentTimeMillis)
        controller.destroy()
        // Once the panel is destroyed, a further report of 10 s must leave the ruler where it was,
        // so the view stops following these events.
        ThingSmartSdk.getEventBus().post(CameraNotifyModel(CameraNotifyModel.ACTION.CLOUD_VIDEO, CameraNotifyModel.SUB_ACTION.VIDEO_INFO, 1, 10))
        assertEquals(2_300_000L, ruler.currentTimeMillis)
    }

    @Test
    fun withoutTheCameraPermissionNoPhotoIsTakenAndJsCanAskForIt() {
        // This test grants no camera permission, so a capture answers that the camera is not
        // running.
        val panel = open()
        val host = panel.reactInstanceManager
        val tag = host.createView("TYRCTCameraViewManager", "{\"type\":\"back\"}")
        host.callFromJs("TYRCTCameraViewMotionManager", "capturePhoto", "[$tag]") { out.add(it) }
        waitUntil("answer") { out.isNotEmpty() }
        assertEquals("TYRCTCameraViewMotionManager.capturePhoto callback#1: [\"E_CAMERA_UNAVAILABLE\",\"Camera is not running\"]", out.single())

        out.clear()
        host.callFromJs("TYRCTCameraViewMotionManager", "requestPermissions", "[]") { out.add(it) }
        val asked = shadowOf(panel).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        // The denial is fed back through the activity's permission result, which must answer the
        // pending requestPermissions callback with status denied.
        panel.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("TYRCTCameraViewMotionManager.requestPermissions callback#0: [{\"status\":\"denied\"}]", out.single())
    }
}
