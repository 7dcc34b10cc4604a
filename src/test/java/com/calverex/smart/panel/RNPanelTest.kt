/*
 * Opens an RN panel activity against a fake cloud account and calls its native modules the way the
 * panel's JS would, through callFromJs, then checks the callback strings and the events the native
 * side emits back. The @Before step builds a home with two lamps and a group of both, and waits
 * for the home detail. It then opens the panel for dev1 and logs every JS-side event into events
 * as "name data". Tests read replies through js and wait for emitted events with event, which
 * turns the main looper while it polls. The download tests answer the panel's storage permission
 * request by hand.
 */
package com.calverex.smart.panel

import android.content.Intent
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** The native side of an open RN panel, as the panel's JS reaches it through TYRCTPanelManager. */
@RunWith(RobolectricTestRunner::class)
class RNPanelTest {
    private val fx = CloudFixture()
    /**
     * Written by the JS-side hook and read by the polling loop, so it uses a copy-on-write list;
     * entries look like "dpDataChange {...}".
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var panel: RNPanelActivity
    /**
     * Stays 0 until open() runs; only the group test uses it.
     */
    private var groupId = 0L

    @Before
    fun open() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.addDevice(home.homeId, "dev2", "Lamp 2", "p1", mapOf("1" to false))
        // The group holds both lamps, so a send through a group panel can be checked on dev2 as
        // well as dev1.
        groupId = fx.cloud.addGroup(home.homeId, "Lamps", "p1", listOf("dev1", "dev2")).getLongValue("id")
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        // Waiting here means the panel opens only after the home detail answer has come back.
        fx.await(detail)
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1")
        panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup().get()
        // The hook is set after setup, so events emitted while the activity was being built are
        // not recorded.
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> events.add("$name $data") }
    }

    @After
    fun stop() = fx.stop()

    /** Runs the main looper until an event that starts with [prefix] came (5 s at most). */
    private fun event(prefix: String): String? {
        // Polls for up to 5000 ms, about every 5 ms. On timeout it returns null, so the caller's
        // assertEquals fails and shows null rather than hanging.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            // Only the first matching event counts, even if later ones arrived in the same turn.
            events.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(5)
        }
        return null
    }

    /**
     * args is a JSON array string of the method's arguments. The reply string is whatever the
     * module's callback passes, read back through the fixture's await.
     */
    private fun js(method: String, args: String): String {
        val out = AtomicReference<String>()
        panel.reactInstanceManager.callFromJs("TYRCTPanelManager", method, args) { out.set(it) }
        return fx.await(out)
    }

    @Test
    fun sentDataPointsComeBackAsTheDevicesReport() {
        assertTrue(js("getDevInfo", "[]").contains("\"devId\":\"dev1\""))
        // send answers through callback#1 with an empty array. The device's own report of the
        // point then arrives separately as a dpDataChange event.
        assertEquals("TYRCTPanelManager.send callback#1: []", js("send", "[{\"1\":true}]"))
        assertEquals("dpDataChange {\"dps\":{\"1\":true}}", event("dpDataChange "))
    }

    @Test
    fun aDownloadAsksThePanelForStorageThenKeepsTheFile() {
        val url = fx.cloud.putFile("manual.txt", "Manual".toByteArray())
        val out = AtomicReference<String>()
        panel.reactInstanceManager.callFromJs("TYRCTFileDownloadManager", "download", "[\"$url\", \"manual\"]") { out.set(it) }
        // The download cannot go on until storage access is granted, so the test picks up the
        // permission request the panel just made through Robolectric's shadow.
        val request = org.robolectric.Shadows.shadowOf(panel).lastRequestedPermission
        org.robolectric.Shadows.shadowOf(panel.application).grantPermissions(*request.requestedPermissions)
        // IntArray(size) is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted.
        panel.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // The reply has the form `... resolved: "<path>"`; the path is what follows the marker,
        // minus the closing quote.
        val path = fx.await(out).substringAfter("resolved: \"").removeSuffix("\"")
        assertEquals("Manual", java.io.File(path).readText())
    }

    @Test
    fun twoDownloadsWaitingForOneStorageAnswerBothKeepTheirFiles() {
        val first = AtomicReference<String>()
        val second = AtomicReference<String>()
        panel.reactInstanceManager.callFromJs("TYRCTFileDownloadManager", "download", "[\"${fx.cloud.putFile("a.txt", "A".toByteArray())}\", \"a\"]") { first.set(it) }
        // Both downloads are started before any permission answer, so both are waiting on the same
        // request.
        panel.reactInstanceManager.callFromJs("TYRCTFileDownloadManager", "download", "[\"${fx.cloud.putFile("b.txt", "B".toByteArray())}\", \"b\"]") { second.set(it) }
        val request = org.robolectric.Shadows.shadowOf(panel).lastRequestedPermission
        org.robolectric.Shadows.shadowOf(panel.application).grantPermissions(*request.requestedPermissions)
        // Only the last request is answered, once; the assertion below needs both pending
        // downloads to resume from that one answer.
        panel.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // The order A then B is checked, so each callback must get its own file, not the other's.
        assertEquals(listOf("A", "B"), listOf(first, second).map { java.io.File(fx.await(it).substringAfter("resolved: \"").removeSuffix("\"")).readText() })
    }

    @Test
    fun aGroupPanelSendsToEveryMemberDevice() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java)
            .putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1").putExtra(RNPanelActivity.EXTRA_GROUP_ID, groupId)
        // This replaces the dev1 panel from open() with a group panel, so the JS-side hook has to
        // be set again on the new instance.
        panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup().get()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> events.add("$name $data") }
        assertTrue(js("getDevInfo", "[]").contains("\"groupId\":$groupId"))
        assertEquals("TYRCTPanelManager.send callback#1: []", js("send", "[{\"1\":true}]"))
        assertEquals("dpDataChange {\"dps\":{\"1\":true}}", event("dpDataChange "))
        val dev2 = AtomicReference<Any>()
        val end = System.currentTimeMillis() + 5000
        // Polls the cached bean of dev2, which the panel never addressed directly, for up to 5000
        // ms. The loop only idles the looper and does not sleep.
        while (dev2.get() != true && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            dev2.set(ThingHomeSdk.getDataInstance().getDeviceBean("dev2").dps["1"])
        }
        assertEquals(true, dev2.get())
    }

    @Test
    fun propertiesAreKeptWithTheDeviceAndTheLanNeedsTheDeviceOnIt() {
        // The property is stored under the key "scene" with the value "night", and the next call
        // must return it as a map.
        assertEquals("TYRCTPanelManager.saveDeviceProperty callback#2: []", js("saveDeviceProperty", "[\"scene\", \"night\"]"))
        assertEquals("TYRCTPanelManager.getDeviceProperty callback#0: [{\"scene\":\"night\"}]", js("getDeviceProperty", "[]"))
        // dev1 is never marked local-online in this test, so the LAN send is answered through
        // callback#2 with a reply that begins with a fixed code. The next test sets the flag and
        // gets callback#1.
        assertTrue(js("sendByIntranet", "[{\"1\":true}]").startsWith("TYRCTPanelManager.sendByIntranet callback#2: [\"11001\""))
    }

    @Test
    fun aLanSendReachesTheDeviceOnThePhonesNetwork() {
        // the SDK has no LAN discovery of its own: the device is marked as seen on the phone's network
        ThingHomeSdk.getDataInstance().getDeviceBean("dev1").setIsLocalOnline(true)
        // With the flag set, the LAN send succeeds through callback#1 and the device's report
        // still comes back as dpDataChange.
        assertEquals("TYRCTPanelManager.sendByIntranet callback#1: []", js("sendByIntranet", "[{\"1\":true}]"))
        assertEquals("dpDataChange {\"dps\":{\"1\":true}}", event("dpDataChange "))
    }
}
