/*
 * Drives the Tuya plugin's method channel from a simulated Dart side inside a Robolectric-built
 * MainActivity, while a cloud fixture and virtual devices answer the SDK's requests. JUnit builds
 * a new instance for each test, so every test gets a fresh fixture, activity and cleared device
 * cache, and the fixture is stopped after it. Most tests start with signUp, which verifies an
 * email with the code the fixture issued, registers, and adds a home whose id the later calls
 * need. pairPlug then puts a Wi-Fi device into that home. Replies arrive as Reply values.
 * Event-channel messages are read from dart.received after the test idles the main looper.
 */
package com.syretra.seven_tech_tuya

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import com.calverex.sdk.home.ThingHomeDataManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.CloudFixture
import com.dalrolia.sevenTech.MainActivity
import com.dalrolia.sevenTech.start.DartSide
import com.dalrolia.sevenTech.start.DartSide.Reply
import com.dalrolia.sevenTech.start.SystemSide
import io.flutter.plugin.common.MethodCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** The plugin's jobs as Dart calls them, through the SDK, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SevenTechTuyaPluginTest {
    // The SDK's device cache outlives a test; each test's cloud numbers its devices afresh.
    private val fixture = CloudFixture().also { ThingHomeDataManager.getInstance().clear() }
    /**
     * The activity's Flutter engine hosts the plugin, and its Dart executor is the path for every
     * simulated call and event in this class.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = DartSide(activity.flutterEngine.dartExecutor)
    private val ch = SevenTechTuyaPlugin.CHANNEL

    @After
    fun stop() = fixture.stop()

    /**
     * Every plain channel call goes through here, always on the plugin's channel, with 15 000
     * passed as the last argument of DartSide.call.
     */
    private fun call(method: String, args: Any? = null) = dart.call(ch, method, args, 15_000)

    /**
     * Anything but a Success makes fail throw, and the cast after it is never reached. The failure
     * message comes from a second call of the same method, not from the reply that failed.
     */
    private fun ok(method: String, args: Any? = null): Any? =
        (call(method, args) as? Reply.Success ?: fail("$method: ${call(method, args).text()}") as Reply.Success).value

    /**
     * The cast makes a Success or a timeout end the test with a ClassCastException instead of
     * returning a code.
     */
    private fun code(method: String, args: Any? = null) = (call(method, args) as Reply.Error).code

    /** Delivers a call and waits for its reply, letting the main looper's clock run [stepMs] a turn. */
    private fun callAdvancing(method: String, args: Any?, stepMs: Long, before: () -> Unit = {}): Reply {
        val reply = AtomicReference<Reply>()
        // Delivering straight to the executor returns at once, so this thread stays free to move
        // the main looper's clock while the plugin waits on delayed work.
        activity.flutterEngine.dartExecutor.deliver(ch, MethodCall(method, args)) { reply.set(Reply.of(it)) }
        // Runs after delivery, so its change, such as joining Wi-Fi, lands while the plugin is
        // already waiting.
        before()
        // The 20 s limit here is wall-clock time, while the looper's clock moves stepMs on each
        // turn. For example, with stepMs 5000 and a 20 s plugin timeout, the plugin's deadline is
        // reached on the fourth turn. The 20 ms sleep gives other threads time to post their
        // results.
        val end = System.currentTimeMillis() + 20_000
        while (reply.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(20)
        }
        return reply.get() ?: Reply.Timeout
    }

    private fun signUp(email: String = "ann@example.com"): Long {
        // Country code 44 is used throughout. The verification code is read back from the
        // fixture's cloud for this email, so registration can complete without a mailbox.
        ok("sendEmailVerifyCode", mapOf("countryCode" to "44", "email" to email))
        val code = fixture.cloud.verifyCode(email)
        assertEquals(true, ok("registerWithEmail", mapOf("countryCode" to "44", "email" to email, "password" to "secret1", "code" to code)))
        // Home ids can come over the channel as either Int or Long, so they are normalised to Long
        // for comparisons. The room list here is why a Kitchen room exists in every home made by
        // signUp.
        return (ok("addHome", mapOf("name" to "Flat", "geoName" to "Kyiv", "rooms" to listOf("Kitchen"))) as Number).toLong()
    }

    private fun pairPlug(homeId: Long): Map<*, *> {
        // The activator token is scoped to the home. startConfigWifi runs EZ-mode pairing with a
        // timeout of 10 and replies with a device map, whose devId the tests use afterwards.
        val token = ok("getActivatorToken", mapOf("homeId" to homeId))
        return ok("startConfigWifi", mapOf("ssid" to "Home", "password" to "password1", "token" to token, "mode" to "EZ", "timeout" to 10)) as Map<*, *>
    }

    private fun discover(): List<Map<*, *>> {
        // Subscribes to the discovery stream, then waits up to 5 s for its first event.
        dart.listen("$ch/discovery", null)
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && dart.received.none { it.first == "$ch/discovery" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The extra 100 ms and one more idle collect devices reported just after the first. Each
        // event's payload is a list whose first element is the device map.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        return dart.received.filter { it.first == "$ch/discovery" }.map { (it.second as List<*>)[0] as Map<*, *> }
    }

    @Test
    fun accountRegistersLogsInEveryWayAndOut() {
        signUp()
        assertEquals(true, ok("logout"))
        assertEquals(false, ok("isLoggedIn"))
        assertEquals(true, ok("loginWithEmail", mapOf("countryCode" to "44", "email" to "ann@example.com", "password" to "secret1")))
        val token = AtomicReference<Any>()
        // The token for loginWithToken comes from a direct SDK request made while still logged in.
        // fixture.listener stores the result in the reference and fixture.await blocks until it is
        // set.
        Business().asyncRequest(ApiParams("thing.m.user.token.create", "1.0").apply { setSessionRequire(true) }, String::class.java, fixture.listener(token))
        fixture.await(token)
        assertEquals(true, ok("loginWithToken", mapOf("countryCode" to "44", "token" to token.get())))
        assertEquals(true, ok("loginWithUid", mapOf("countryCode" to "44", "uid" to "ann-uid", "password" to "secret2")))
        // sendVerifyCode replies with a Success that carries null.
        assertEquals(null, ok("sendVerifyCode", mapOf("countryCode" to "44", "userName" to "bob@example.com", "type" to 1)))
    }

    @Test
    fun harmlessMistakesReachTheFailurePaths() {
        signUp()
        // Only the wrong-password login is checked for a specific code; the other mistakes just
        // have to produce an Error reply.
        assertEquals("USER_PASSWD_WRONG", code("loginWithEmail", mapOf("countryCode" to "44", "email" to "ann@example.com", "password" to "wrong")))
        assertTrue(call("loginWithPhone", mapOf("countryCode" to "44", "phone" to "5550000", "password" to "x")) is Reply.Error)
        assertTrue(call("registerWithEmail", mapOf("countryCode" to "44", "email" to "eve@example.com", "password" to "p", "code" to "000")) is Reply.Error)
        assertTrue(call("publishDps", mapOf("devId" to "nope", "dps" to mapOf("1" to true))) is Reply.Error)
        assertTrue(call("renameHome", mapOf("homeId" to 1, "name" to "X")) is Reply.Error)
        // A uuid that no scan has reported gives DEVICE_NOT_FOUND.
        assertEquals("DEVICE_NOT_FOUND", code("startConfigBleWifi", mapOf("uuid" to "far-away", "homeId" to 1)))
        assertTrue(call("startConfigWifi", mapOf("ssid" to "Home", "password" to "password1", "token" to "forged", "timeout" to 1)) is Reply.Error)
    }

    @Test
    fun homesListAddRenameDelete() {
        val homeId = signUp()
        // The new name and geoName are sent together, and the list below must show only the
        // renamed home.
        assertEquals(true, ok("renameHome", mapOf("homeId" to homeId, "name" to "Dacha", "geoName" to "Lviv")))
        val homes = ok("getHomeList") as List<*>
        assertEquals(listOf("Dacha"), homes.map { (it as Map<*, *>)["name"] })
        assertEquals(homeId, ((homes[0] as Map<*, *>)["homeId"] as Number).toLong())
        // listenForHome replies with a Success that carries null, not with true like the other
        // calls.
        assertEquals(null, ok("listenForHome", mapOf("homeId" to homeId)))
        assertEquals(true, ok("deleteHome", mapOf("homeId" to homeId)))
        assertEquals(emptyList<Any>(), ok("getHomeList"))
    }

    @Test
    fun roomsListAddRenameAssignDelete() {
        val homeId = signUp()
        // The plug is paired first, so a device exists to assign to the new room.
        val devId = pairPlug(homeId)["devId"]
        // addRoom replies with a room map whose id is used for rename, assign and delete.
        val room = ok("addRoom", mapOf("homeId" to homeId, "name" to "Hall")) as Map<*, *>
        assertEquals(homeId, (room["homeId"] as Number).toLong())
        assertEquals(true, ok("renameRoom", mapOf("roomId" to room["id"], "name" to "Hallway")))
        assertEquals(true, ok("assignDeviceToRoom", mapOf("roomId" to room["id"], "devId" to devId)))
        val rooms = (ok("getRooms", mapOf("homeId" to homeId)) as List<*>).map { it as Map<*, *> }
        val hallway = rooms.single { it["name"] == "Hallway" }
        assertEquals(listOf(devId), hallway["deviceIds"])
        assertEquals(true, ok("deleteRoom", mapOf("homeId" to homeId, "roomId" to room["id"])))
        // After Hall is deleted, only the Kitchen room created by signUp remains.
        assertEquals(listOf("Kitchen"), (ok("getRooms", mapOf("homeId" to homeId)) as List<*>).map { (it as Map<*, *>)["name"] })
    }

    @Test
    fun ezPairedDeviceIsListedControlledRenamedAndRemoved() {
        val homeId = signUp()
        val devId = pairPlug(homeId)["devId"] as String
        assertEquals(listOf(devId), (ok("getHomeDevices", mapOf("homeId" to homeId)) as List<*>).map { (it as Map<*, *>)["devId"] })
        // The dps stream is subscribed before listenForDevice and publishDps, so the event caused
        // by the publish is captured. The idle below delivers events posted to the main looper.
        dart.listen("$ch/dps", null)
        assertEquals(true, ok("listenForDevice", mapOf("devId" to devId)))
        assertEquals(true, ok("publishDps", mapOf("devId" to devId, "dps" to mapOf("1" to true))))
        shadowOf(Looper.getMainLooper()).idle()
        val events = dart.received.filter { it.first == "$ch/dps" }.map { (it.second as List<*>)[0] as Map<*, *> }
        assertTrue(events.toString(), events.any { it["type"] == "dps" && it["devId"] == devId && (it["dps"] as Map<*, *>)["1"] == true })
        assertEquals(true, ok("isDeviceOnline", mapOf("devId" to devId)))
        assertEquals("Smart plug", (ok("queryDeviceInfo", mapOf("productId" to "vdplugpid")) as Map<*, *>)["name"])
        assertEquals(true, ok("renameDevice", mapOf("devId" to devId, "name" to "Kettle")))
        assertEquals(listOf("Kettle"), (ok("getHomeDevices", mapOf("homeId" to homeId)) as List<*>).map { (it as Map<*, *>)["name"] })
        assertEquals(true, ok("removeDevice", mapOf("devId" to devId)))
        assertEquals(emptyList<Any>(), ok("getHomeDevices", mapOf("homeId" to homeId)))
    }

    @Test
    fun listenedHomeStreamsItsDevicesDataPointsAndForgetsADeviceThatLeft() {
        val homeId = signUp()
        val devId = pairPlug(homeId)["devId"] as String
        dart.listen("$ch/dps", null)
        assertEquals(null, ok("listenForHome", mapOf("homeId" to homeId)))
        // No listenForDevice has run in this test, so the single dps event with value 30 on key 9
        // must come from the home listener alone.
        assertEquals(true, ok("publishDps", mapOf("devId" to devId, "dps" to mapOf("9" to 30))))
        shadowOf(Looper.getMainLooper()).idle()
        val dps = dart.received.filter { it.first == "$ch/dps" }.map { (it.second as List<*>)[0] as Map<*, *> }.filter { it["type"] == "dps" }
        assertEquals(listOf(mapOf("9" to 30)), dps.map { it["dps"] })
        // The plugin instance is taken from the engine's registry to read listenedDeviceId. After
        // listening to the device, removing it, and listening to the home again, no device may
        // still be listened to.
        val plugin = activity.flutterEngine.plugins.get(SevenTechTuyaPlugin::class.java) as SevenTechTuyaPlugin
        ok("listenForDevice", mapOf("devId" to devId))
        ok("removeDevice", mapOf("devId" to devId))
        ok("listenForHome", mapOf("homeId" to homeId))
        assertEquals(null, plugin.listenedDeviceId)
    }

    @Test
    fun apPairingWithAForgedTokenTimesOut() {
        signUp()
        // In AP mode a forged token produces the TIMEOUT code once the 1 s timeout given in the
        // call passes.
        assertEquals("TIMEOUT", code("startConfigWifi", mapOf("ssid" to "Home", "password" to "password1", "token" to "forged", "mode" to "AP", "timeout" to 1)))
    }

    @Test
    fun bleDiscoveryThenBleWifiPairingAndBleOnlyActivation() {
        val homeId = signUp()
        val found = discover().map { it["uuid"] }
        // The virtual bulb and sensor are reported in this order, and nothing else is found.
        assertEquals(listOf("vd0bulb0002", "vd0sens0003"), found)
        val bulb = ok("startConfigBleWifi", mapOf("uuid" to "vd0bulb0002", "homeId" to homeId, "ssid" to "Home", "password" to "password1")) as Map<*, *>
        assertEquals(true, bulb["isOnline"])
        // The sensor is activated over BLE alone, without Wi-Fi credentials, and still replies
        // with its device map.
        val sensor = ok("activateBleDevice", mapOf("uuid" to "vd0sens0003", "homeId" to homeId)) as Map<*, *>
        assertEquals("Thermometer", sensor["name"])
    }

    @Test
    fun bleDiscoveryReportsOnceADeviceThatComesIntoReachWhileItScans() {
        signUp()
        // The sensor is taken out of reach before the scan starts. The finally block puts it back
        // even if an assertion fails, since the device registry is reached through static calls.
        val sensor = VirtualDevice.find("vd0sens0003")!!
        VirtualDevice.remove(sensor.uuid)
        try {
            assertEquals(listOf("vd0bulb0002"), discover().map { it["uuid"] })
            // The sensor comes back while the scan is still running.
            VirtualDevice.place(sensor)
            val found = { dart.received.filter { it.first == "$ch/discovery" }.map { ((it.second as List<*>)[0] as Map<*, *>)["uuid"] } }
            val end = System.currentTimeMillis() + 5000
            // The loop waits up to 5 s for the second event. The extra 1.5 s lets a repeated
            // report show up, so exactly two entries proves the sensor was reported once.
            while (System.currentTimeMillis() < end && found().size < 2) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("vd0bulb0002", "vd0sens0003"), found())
        } finally {
            VirtualDevice.place(sensor)
        }
    }

    @Test
    fun bleWifiPairingWithATooShortPasswordTimesOutOnWifi() {
        val homeId = signUp()
        // The bulb is found by a scan before BLE pairing is requested, as in the discovery test.
        discover()
        // The password is too short for the virtual network, so pairing ends on the Wi-Fi step.
        // Each 5000 ms looper step lets one poll run within the 20 s timeout.
        val reply = callAdvancing("startConfigBleWifi", mapOf("uuid" to "vd0bulb0002", "homeId" to homeId, "ssid" to "Home", "password" to "short", "timeout" to 20), 5000)
        assertEquals("WIFI_CREDENTIALS_FAILED", (reply as Reply.Error).code)
        // Polled every 5 s until the 20 s given, not for 120 s.
        assertEquals(4, org.robolectric.shadows.ShadowLog.getLogsForTag("TuyaPlugin").count { it.msg.startsWith("Pairing poll #") })
    }

    @Test
    fun plugAndPlayWifiChannelBringsABlePairedDeviceOnline() {
        val homeId = signUp()
        discover()
        // Activated over BLE only, the bulb exists in the home but is not online through the
        // cloud.
        val devId = (ok("activateBleDevice", mapOf("uuid" to "vd0bulb0002", "homeId" to homeId)) as Map<*, *>)["devId"]
        assertEquals(false, ok("isDeviceOnline", mapOf("devId" to devId)))
        val args = mapOf("devId" to devId, "homeId" to homeId, "ssid" to "Home", "timeout" to 10)
        // args + pair builds a new map for each attempt. The short password is refused with error
        // code "3", and the correct one brings the device online in the cloud.
        assertEquals("3", code("activatePlugPlayWifiChannel", args + ("password" to "short")))
        val device = ok("activatePlugPlayWifiChannel", args + ("password" to "password1")) as Map<*, *>
        assertEquals(true, device["isCloudOnline"])
    }

    @Test
    fun wifiValidationSsidPollAndSortedList() {
        // The Wi-Fi join happens only after validateWifiConnection is waiting. The 10 ms steps let
        // the plugin's polling notice the change well inside its 15 000 ms.
        val joined = callAdvancing("validateWifiConnection", mapOf("ssid" to "Home", "timeoutMs" to 15000), 10) {
            SystemSide.joinWifi(activity, "Home")
        }
        assertEquals(Reply.Success(true), joined)
        // Other is never joined, so this call runs out its 1000 ms, advanced in two 500 ms steps,
        // and replies false.
        assertEquals(Reply.Success(false), callAdvancing("validateWifiConnection", mapOf("ssid" to "Other", "timeoutMs" to 1000), 500))
        // Home is already joined, so this call replies true without the looper being advanced.
        assertEquals(Reply.Success(true), call("waitForWifiSsid", mapOf("ssid" to "Home")))
        val wifi = shadowOf(activity.getSystemService(WifiManager::class.java))
        wifi.setScanResults(listOf("Cafe" to -40, "Home" to -70, "Attic" to -90).map { (ssid, level) ->
            ScanResult().apply { SSID = ssid; this.level = level }
        })
        val list = (ok("getWifiList") as List<*>).map { (it as Map<*, *>)["ssid"] }
        // Home, the network joined above, comes first despite its -70 level. The rest follow
        // strongest first, Cafe at -40 before Attic at -90.
        assertEquals(listOf("Home", "Cafe", "Attic"), list)
    }
}
