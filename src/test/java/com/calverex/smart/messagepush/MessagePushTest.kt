/*
 * Tests the push bracelet end to end. A virtual band is paired into a fresh home on the fixture's
 * cloud, that home is made current, and the band is brought online. Phone events are then expected
 * to show up as frames in band.received or as effects on the phone: posted notifications, an
 * incoming call, stored music info, dp reports, broadcasts, cloud weather, stock quotes and
 * scenes. Frames are picked out by their first byte, the app type. Every wait goes through until,
 * so a frame that never comes fails at the following assertion instead of hanging. start and stop
 * pair each test's login, home and pairing with stopping the push service, removing the band and
 * stopping the fixture.
 */
package com.calverex.smart.messagepush

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.service.notify.NotifyListenerService
import com.calverex.smart.messagepush.service.notify.NotifyService
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.service.base.BaseService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The wearables: what reaches the phone goes on to a bracelet of the current home, which can also run its scenes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MessagePushTest {
    // dp 1 notification_push: "1" at the place of each app type the user wants (15: other apps); dp 2 reminder_notification.
    private val band = VirtualDevice("vd0band0009", "vdbandpid", "Smart band", "DC:23:4D:00:00:09", true, false,
        mapOf("1" to "0100000000000001", "2" to 0)).also { VirtualDevice.place(it) }
    private val fx = CloudFixture()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are set in start, and every test relies on them.
     */
    private var gid = 0L
    private lateinit var devId: String

    @Before
    fun start() {
        // The band's category and the names of dps 1 and 2 are set in the cloud before the band is
        // paired.
        fx.cloud.setProductCategory(band.productId, "sb")
        fx.cloud.nameDataPoint(band.productId, "1", "notification_push")
        fx.cloud.nameDataPoint(band.productId, "2", "reminder_notification")
        fx.registerAndLogin()
        gid = fx.createHome("Flat", listOf()).homeId
        // Paired while the app runs (its push service started with it), the band joins the push service's devices.
        devId = fx.pairNearby(gid, band.uuid)
    }

    @After
    fun stop() {
        // The push service is stopped before the band is removed and the fixture stopped.
        MessagePushManager.stopService(app)
        VirtualDevice.remove(band.uuid)
        fx.stop()
    }

    /**
     * Polls check, idling the main looper and sleeping 5 ms between tries. After 40 s it returns
     * without failing, leaving the caller's assertion to report the miss.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 40000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
    }

    /** The user's current home is the band's; the band comes into reach (again, until the phone hears it). */
    private fun bandConnects() {
        // The current relation is switched to the band's home before the band is brought online.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(gid, "Flat")
        until {
            // Online is set again on each try, with a 100 ms pause. The loop ends once
            // NotifyService.active is non-null.
            fx.cloud.setOnline(devId, true)
            Thread.sleep(100)
            NotifyService.active != null
        }
    }

    /**
     * Frames whose first byte equals the app type's value; empty frames are skipped.
     */
    private fun notices(app: AppPackage) = band.received.filter { it.isNotEmpty() && it[0] == app.value }

    /**
     * Skips a first field whose length is in byte 1 and which starts at byte 2, then decodes the
     * rest as UTF-8. For example, with byte 1 equal to 3 and seven bytes in all, it decodes bytes
     * 5 and 6.
     */
    private fun text(frame: ByteArray) = String(frame, 2 + frame[1], frame.size - 2 - frame[1], Charsets.UTF_8)

    private fun post(pkg: String, title: String, body: String) {
        // A fresh listener service is set up for each post. The notification is added as active
        // under pkg with id 1 and then handed to onNotificationPosted.
        val listener = Robolectric.setupService(NotifyListenerService::class.java)
        val notification = Notification.Builder(app, "c").setContentTitle(title).setContentText(body).build()
        shadowOf(listener).addActiveNotification(pkg, 1, notification)
        listener.onNotificationPosted(listener.activeNotifications.last())
    }

    @Test
    fun anotherAppsNotificationReachesTheBracelet() {
        bandConnects()
        post("org.example.chat", "Ann", "Lunch?")
        until { notices(AppPackage.Order).isNotEmpty() }
        // Title and body arrive joined by a colon, under the Order app type.
        assertEquals(listOf("Ann:Lunch?"), notices(AppPackage.Order).map(::text))
    }

    @Test
    fun aRepeatWithinASecondAndAnAppTheUserTurnedOffDoNotReachIt() {
        bandConnects()
        post("org.example.chat", "Ann", "Lunch?")
        // The identical second post is expected to be dropped, while the different one from Bob
        // goes through.
        post("org.example.chat", "Ann", "Lunch?")
        post("org.example.chat", "Bob", "Tea?")
        until { notices(AppPackage.Order).size == 2 }
        // The short wait gives any late duplicate time to arrive before the list is compared.
        Thread.sleep(200)
        assertEquals(listOf("Ann:Lunch?", "Bob:Tea?"), notices(AppPackage.Order).map(::text))

        // The report clears the last place of dp 1, and the test waits until the app's device
        // cache holds the new value.
        fx.cloud.reportDps(devId, mapOf("1" to "0100000000000000"))
        until { ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps["1"] == "0100000000000000" }
        // More than a second passes, so the next post is not a repeat within a second. After 300
        // ms and an idle, no third frame may have arrived.
        Thread.sleep(1100)
        post("org.example.chat", "Cid", "Hi")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, notices(AppPackage.Order).size)
    }

    @Test
    fun anIncomingCallReachesTheBraceletWithTheCallersNumber() {
        bandConnects()
        val phone = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Setting a ringing state with a number on the shadow telephony manager is enough to
        // produce the call frame.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+44 20 7946 0000")
        until { notices(AppPackage.PHONE).isNotEmpty() }
        val frame = notices(AppPackage.PHONE).single()
        // Here the first field holds the caller's number, and the text after it is the call state
        // as a decimal string.
        assertEquals("+44 20 7946 0000", String(frame, 2, frame[1].toInt(), Charsets.UTF_8))
        assertEquals(TelephonyManager.CALL_STATE_RINGING.toString(), text(frame))
    }

    @Test
    fun theBraceletsStopButtonSendsItTheTrackThePhonePlayed() {
        bandConnects()
        // The last track the phone's music app showed, as its notification left it.
        PreferencesUtil.set("music_info_data", "Blue - Days")
        // The band sends its command frame after the track has been stored in preferences.
        band.send(byteArrayOf(0x02, 0x03, 0x00))
        // (A track the phone had when the band came online may have gone before.)
        until { notices(AppPackage.Music).any { text(it) == "0:Blue - Days" } }
        // The MusicNew frame splits the stored text at " - ". Byte 2 holds the first part's
        // length, the first part starts at byte 3, and the second part fills the rest.
        val track = notices(AppPackage.MusicNew).last()
        assertEquals("Blue", String(track, 3, track[2].toInt(), Charsets.UTF_8))
        assertEquals("Days", String(track, 3 + track[2], track.size - 3 - track[2], Charsets.UTF_8))
        // The Music frame carries the whole stored string after "0:".
        assertEquals("0:Blue - Days", text(notices(AppPackage.Music).last()))
    }

    @Test
    fun aSedentaryReminderFromTheWatchIsShownOnThePhone() {
        bandConnects()
        // A cloud report of dp 2 as 1 makes the phone post one notification, titled with the
        // sedentary warning string.
        fx.cloud.reportDps(devId, mapOf("2" to 1))
        val manager = app.getSystemService(NotificationManager::class.java)
        until { shadowOf(manager).allNotifications.isNotEmpty() }
        assertEquals(app.getString(R.string.health_watch_sit_warn_sub_title),
            shadowOf(manager).allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun theBraceletTakesTheWeatherWhereThePhoneIsAndThePhonesTime() {
        // Location permission is granted before the band connects, so the phone can look up where
        // it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        fx.cloud.setWeather(mapOf("temp" to 21, "condition" to "sunny"))
        bandConnects()
        // band.weather stays null until an answer arrives; the cloud's map is expected back
        // unchanged.
        band.askWeather()
        until { band.weather != null }
        assertEquals(mapOf("temp" to 21, "condition" to "sunny"), band.weather)

        // A time zone change broadcast makes the phone send its time, and band.clock above 0 shows
        // it arrived.
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        until { band.clock > 0 }
        assertTrue(band.clock > 0)
    }

    @Test
    fun theBraceletAsksForItsStocksAndTakesTheCloudsQuotes() {
        fx.cloud.setStockQuote("ACME", "Acme", 10.0, 10.54)
        bandConnects()
        // Command 3: the stocks the band holds, each [length][symbol in UTF-16BE].
        val symbol = "ACME".toByteArray(Charsets.UTF_16BE)
        band.sendTransparent(byteArrayOf(3, symbol.size.toByte()) + symbol)
        // A full sync: [0][0][data size][md5][package 0][data].
        val isSync = { f: ByteArray -> f.size > 26 && f[0] == 0.toByte() && f[1] == 0.toByte() }
        until { band.received.any(isSync) }
        // The data starts after the 26-byte header. Symbol and name are each read as 8 bytes of
        // UTF-16BE, at offsets 3 and 13, which is four characters each.
        val data = band.received.first(isSync).copyOfRange(26, band.received.first(isSync).size)
        assertEquals("ACME", String(data, 3, 8, Charsets.UTF_16BE))
        assertEquals("Acme", String(data, 13, 8, Charsets.UTF_16BE))
        // Price in cents, then the rise in whole percent.
        assertEquals(listOf<Byte>(3, 4, 0, 0, 4, 30, 4, 4, 0, 0, 0, 5), data.takeLast(12))
    }

    @Test
    fun theBraceletListsTheHomesManualScenesAndRunsOne() {
        fx.cloud.addDevice(gid, "lamp1", "Lamp", "pl", mapOf("1" to false))
        // The app takes a lamp added in the cloud with the home's next load: it is in the cache before its scene runs.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
        val saved = AtomicReference<Any>()
        val lamp = SceneAction().apply { entityId = "lamp1"; actionExecutor = "dpIssue"; executorProperty = mapOf("1" to true) }
        // The scene is saved through BaseService, and the saved scene comes back with the id that
        // the band frames are checked against.
        BaseService.saveScene(gid, NormalScene().apply { name = "Evening"; actions = listOf(lamp) }, object : IResultCallback<NormalScene> {
            override fun onSuccess(result: NormalScene?) = saved.set(result)
            override fun onError(errorCode: String?, errorMessage: String?) = saved.set("error:$errorCode")
        })
        val scene = fx.await(saved) as NormalScene
        bandConnects()

        // Every scene, names up to 20 bytes, signature 0 (the band has none yet).
        band.sendIot(0, 1, byteArrayOf(0, 0, 20, 0, 0, 0, 0, 0))
        // A list answer is recognised by bytes 0 and 2. Byte 7 is the scene count and byte 8 the
        // id length, with the UTF-8 id after it. For an id of n bytes, the name length sits at 9 +
        // n and the UTF-16BE name starts at 10 + n.
        val isList = { f: ByteArray -> f.size > 8 && f[0] == 0.toByte() && f[2] == 1.toByte() }
        until { band.received.any(isList) }
        val list = band.received.first(isList)
        assertEquals(listOf<Byte>(0, 0, 1), list.take(3))
        assertEquals(1, list[7].toInt())
        assertEquals(scene.id, String(list, 9, list[8].toInt(), Charsets.UTF_8))
        assertEquals("Evening", String(list, 10 + list[8], list[9 + list[8]].toInt(), Charsets.UTF_16BE))

        // The run command is a 0 byte followed by the scene id. The answer echoes it after two
        // zero bytes.
        val run = byteArrayOf(0) + scene.id.toByteArray()
        band.sendIot(0, 2, run)
        val isAnswer = { f: ByteArray -> f.size == run.size + 2 && f.copyOfRange(2, f.size).contentEquals(run) }
        until { band.received.any(isAnswer) }
        assertEquals(listOf<Byte>(0, 0), band.received.first(isAnswer).take(2))
        // Running the scene must set dp 1 of the lamp to true, which the app's device cache shows.
        until { ThingHomeSdk.getDataInstance().getDeviceBean("lamp1")?.dps?.get("1") == true }
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").dps["1"])
    }
}
