/*
 * Drives ThingPermission through its headless PermissionFragment under Robolectric. A request is
 * started with the builder (init, addPermissions, setListener, startRequest), and the main looper
 * is idled so the fragment is added. The system's answer is then fed straight to
 * onRequestPermissionsResult. The listener records granted and denied lists in outcome. The tests
 * cover a grant, an already-held permission, a permanent denial with its settings dialog, a resume
 * after the system prompt, and a rationale dialog surviving recreation.
 */
package com.calverex.utilscore.thingpermission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.calverex.utilscore.bean.RationaleBean
import com.calverex.utilscore.callback.PermissionListener
import com.calverex.utilscore.ui.PermissionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ThingPermissionTest {
    /**
     * A new activity is built for each test instance, so fragments and dialogs do not carry over
     * between tests.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val outcome = mutableListOf<String>()
    private val listener = object : PermissionListener {
        // Records the permission list and the all flag, for example "granted
        // [android.permission.CAMERA] true".
        override fun onGranted(permissions: List<String>, all: Boolean) { outcome += "granted $permissions $all" }
        override fun onDenied(permissions: List<String>) { outcome += "denied $permissions" }
    }

    private fun answer(result: Int) {
        // The fragment commit is posted to the main looper, so it must be idled before
        // findFragmentByTag can see the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragmentManager.findFragmentByTag(PermissionFragment.TAG) as PermissionFragment
        // Feeds the answer with the fragment's own request code, as the system would deliver it.
        fragment.onRequestPermissionsResult(PermissionFragment.REQUEST_CODE_PERMISSION, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))
    }

    @Test
    fun aGrantedRequestReachesTheListener() {
        ThingPermission.init(activity).addPermissions(Manifest.permission.CAMERA).setListener(listener).startRequest()
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("granted [${Manifest.permission.CAMERA}] true"), outcome)

        outcome.clear()
        // With CAMERA already granted, no fragment is needed, so the listener is called during
        // startRequest and no answer is fed.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ThingPermission.init(activity).addPermissions(Manifest.permission.CAMERA).setListener(listener).startRequest()
        assertEquals(listOf("granted [${Manifest.permission.CAMERA}] true"), outcome)
    }

    @Test
    fun aPermanentDenialOffersTheSettingsPage() {
        // The never-ask rationale is what turns a denial into the "Permission needed" dialog
        // checked below.
        ThingPermission.init(activity).addPermissions(Manifest.permission.CAMERA).setListener(listener)
            .setNeverAskRationale(RationaleBean(activity)).startRequest()
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("denied [${Manifest.permission.CAMERA}]"), outcome)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Permission needed", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every activity started for a result into a set of actions, so their order does
        // not matter.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action }.toSet()
        // The original system permission request and the app-details settings page opened by the
        // dialog's button.
        assertEquals(setOf("android.content.pm.action.REQUEST_PERMISSIONS", Settings.ACTION_APPLICATION_DETAILS_SETTINGS), started)
    }

    @Test
    fun theActivityResumingAfterThePromptAsksNoMore() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        ThingPermission.init(controller.get()).addPermissions(Manifest.permission.CAMERA).setListener(listener).startRequest()
        shadowOf(Looper.getMainLooper()).idle()
        // The pause and resume stand in for returning from the system prompt. Exactly one start
        // must exist, showing the resume did not ask again.
        controller.pause().resume()
        assertEquals(1, generateSequence { shadowOf(controller.get()).nextStartedActivityForResult }.count())
    }

    @Test
    fun theRationaleIsShownAgainAfterARotation() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // With the rationale flagged, the request first shows a dialog instead of going to the
        // system.
        shadowOf(controller.get().packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        ThingPermission.init(controller.get()).addPermissions(Manifest.permission.CAMERA).setListener(listener).startRequest()
        shadowOf(Looper.getMainLooper()).idle()
        val first = ShadowAlertDialog.getLatestAlertDialog()
        // recreate tears the activity down and builds a new one. The rationale must then show
        // again as a different dialog object.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(again !== first && again.isShowing)
    }
}
