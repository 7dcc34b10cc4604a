/*
 * Checks which panel the panel caller service opens for each kind of product, in a home the
 * fixture creates for each test, with MainApplication as the app. open loads the home, calls
 * goPanelWithCallback for a device or a group, and turns the callback into one string: panel type,
 * device id or camera uuid, ui id and group id. The product's set-up in the fixture's cloud
 * decides the branch: panel type, ui package or app upgrade. Two tests instead watch for a started
 * activity or a dialog.
 */
package com.calverex.smart.panelcaller

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.IPanelCallerCallback
import org.apache.tools.tar.TarEntry
import org.apache.tools.tar.TarOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.dalrolia.sevenTech.MainApplication
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPOutputStream

/** Opening a device's panel through the check chain (PanelCallerServiceImpl, ClickDealFactory). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PanelCallerTest {
    private val fx = CloudFixture()
    private lateinit var activity: Activity
    private lateinit var caller: AbsPanelCallerService
    private var homeId = 0L

    @Before
    fun start() {
        fx.registerAndLogin()
        homeId = fx.createHome("Flat", listOf()).homeId
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Looked up from MicroServiceManager by its interface's class name.
        caller = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService::class.java.name)
    }

    @After
    fun stop() = fx.stop()

    /**
     * A null devId opens the group overload with groupId; otherwise groupId is not used.
     */
    private fun open(devId: String?, groupId: Long = 0): String {
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        val opened = AtomicReference<String>()
        val callback = object : IPanelCallerCallback {
            // For a device the result reads like "RN dev1 panel_p1 -1", since the bundle carries
            // -1 as its groupId. For a camera the id comes from extra_camera_uuid, and a missing
            // uiId prints null while a missing groupId prints 0, giving "RN_IPC cam1 null 0".
            override fun onSuccess(panelType: IPanelCallerCallback.PanelType, bundle: Bundle) =
                opened.set("$panelType ${bundle.getString("devId") ?: bundle.getString("extra_camera_uuid")} ${bundle.getString("uiId")} ${bundle.getLong("groupId")}")
            override fun onError(errCode: String, errMsg: String) = opened.set("error $errCode")
        }
        if (devId != null) caller.goPanelWithCallback(activity, devId, null, null, callback)
        else caller.goPanelWithCallback(activity, groupId, null, null, callback)
        // Polls for up to 5 s; if no callback comes, it returns null and the comparison fails.
        val end = System.currentTimeMillis() + 5000
        while (opened.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        return opened.get()
    }

    @Test
    fun anRnProductOpensTheRnPanel() {
        fx.cloud.addDevice(homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        assertEquals("RN dev1 panel_p1 -1", open("dev1"))
    }

    @Test
    fun theHostOpensAnRnProductsPanelPage() {
        fx.cloud.addDevice(homeId, "dev6", "Lamp", "p1", mapOf("1" to false))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        // This entry point starts the panel activity itself, so the test watches the activity's
        // started queue rather than a callback.
        caller.goPanelWithCheckAndTip(activity, "dev6")
        var started: android.content.Intent? = null
        val end = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(com.calverex.smart.panel.base.RNPanelActivity::class.java.name, started!!.component!!.className)
        assertEquals("dev6", started.getStringExtra("devId"))
    }

    @Test
    fun aGroupOpensTheRnPanelOfItsProduct() {
        fx.cloud.addDevice(homeId, "dev4", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.addDevice(homeId, "dev5", "Lamp 2", "p1", mapOf("1" to false))
        val groupId = fx.cloud.addGroup(homeId, "Lamps", "p1", listOf("dev4", "dev5")).getLongValue("id")
        // The group opens its product's panel with dev4, the first id in the group's list, and
        // with the group's own id.
        assertEquals("RN dev4 panel_p1 $groupId", open(null, groupId))
    }

    @Test
    fun aCameraProductGoesToTheCameraPanel() {
        fx.cloud.addDevice(homeId, "cam1", "Camera", "pCam", mapOf("1" to false))
        // With this panel record, named commonCamera with type NA, the caller answers RN_IPC and
        // the camera's id comes through extra_camera_uuid.
        fx.cloud.setPanel("pCam", mapOf("ui" to "cam_1.0", "type" to "NA", "name" to "commonCamera"))
        assertEquals("RN_IPC cam1 null 0", open("cam1"))
    }

    @Test
    fun anH5ProductsPackageIsDownloadedThenItsPageOpens() {
        fx.cloud.addDevice(homeId, "dev2", "Fan", "p2", mapOf("1" to false))
        fx.cloud.setPanel("p2", mapOf("ui" to "fan_1.0", "type" to "H5"))
        // An H5 panel needs its ui package. A gzip tar holding one index.html is built in memory
        // and stored for "fan"; the entry size is set before the bytes are written because the tar
        // header records it.
        val bytes = ByteArrayOutputStream()
        TarOutputStream(GZIPOutputStream(bytes)).use { tar ->
            val page = "<html/>".toByteArray()
            tar.putNextEntry(TarEntry("index.html").apply { size = page.size.toLong() })
            tar.write(page)
            tar.closeEntry()
        }
        fx.cloud.putUiPackage("fan", bytes.toByteArray())
        // The callback is awaited until the H5 answer comes, with ui id fan_1.0.
        assertEquals("H5 dev2 fan_1.0 -1", open("dev2"))
    }

    @Test
    fun aPanelThatNeedsANewerAppAsksForTheAppUpgrade() {
        fx.cloud.addDevice(homeId, "dev3", "Plug", "p3", mapOf("1" to false))
        // rnFind set to false on the panel, together with an app upgrade at level 1, is expected
        // to lead to the upgrade dialog.
        fx.cloud.setPanel("p3", mapOf("ui" to "plug_2.0", "type" to "RN", "rnFind" to false))
        fx.cloud.appUpgrade = JSONObject(mapOf("version" to "99.0", "url" to "https://store.invalid/app", "upgradeLevel" to 1))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        // Gives the active network the internet capability, so it reports as online while the
        // caller runs.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        caller.goPanel(activity, ThingHomeSdk.getDataInstance().getDeviceBean("dev3"))
        val texts = mutableListOf<CharSequence>()
        // Gathers the text of every TextView under a view, depth first.
        fun collect(view: View) {
            if (view is TextView) texts.add(view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        val upgrade = activity.getString(com.calverex.smart.upgrade.R.string.upgrade_at_once)
        // The "checking for updates" dialog comes first; wait for the upgrade one.
        val end = System.currentTimeMillis() + 10000
        // texts is cleared and refilled from the newest dialog on each pass, so it holds only what
        // that dialog shows; the loop stops once the upgrade button's text appears or after 10 s.
        while (upgrade !in texts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
            texts.clear()
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { collect(it) }
        }
        assertTrue(texts.toString(), upgrade in texts)
    }
}
