package com.calverex.smart.activator.ui.kit.route

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.calverex.sdk.matter.ThingMatterDevicePlugin
import com.calverex.sdk.matter.discover.nsd.NsdResolveService
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.page.DeviceGuideActivity
import com.calverex.smart.activator.ui.kit.page.SearchResultActivity
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.multimedia.qrcode.ScanQRCodeActivity
import com.calverex.smart.sdk.bean.DeviceBean
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.dalrolia.sevenTech.MainApplication
import unnamed.loginForPairing
import virtualdevices.VirtualDevice
import java.io.File
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicReference

/** The add-device flow's routes: "config_device" and RouterOperator's home page open the Wi-Fi input page on manual entry and pair with its Wi-Fi, "scan" opens the QR scanner and hands the code on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ActivatorAppTest {
    private val fixture = CloudFixture()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        pages.forEach { it.pause().stop().destroy() }
        ThingActivatorDeviceCoreKit::class.java.getDeclaredField("mMatterPlugin").apply { isAccessible = true }.set(ThingActivatorDeviceCoreKit, null)
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    private fun <T : Activity> open(page: Class<T>, intent: Intent): T {
        assertEquals(page.name, intent.component?.className)
        return Robolectric.buildActivity(page, intent).also { pages += it }.setup().get()
    }

    private fun currentHome(): Long {
        fixture.loginForPairing()
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(homeId, "Flat")
        return homeId
    }

    /** Runs the main looper until get gives something (30 s at most). */
    private fun <T : Any> waitFor(get: () -> T?): T {
        val found = AtomicReference<T>()
        val end = System.currentTimeMillis() + 30_000
        while (found.get() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            get()?.let { found.set(it) } ?: Thread.sleep(10)
        }
        return fixture.await(found)
    }

    /** The rows of the pairing page, once each device on it has an outcome. */
    private fun outcome(page: Activity) = waitFor {
        val list = page.findViewById<ListView>(R.id.lv_page_list).adapter
        (0 until list.count).map { list.getItem(it).toString() }.takeIf { it.none { row -> row.endsWith("adding…") } }
    }

    /** The next page of that class that the pages started (what else they started is passed over). */
    private fun <T : Activity> next(page: Class<T>): T =
        open(page, waitFor { shadowOf(host).nextStartedActivity?.takeIf { it.component?.className == page.name } })

    private fun homeDevices(homeId: Long): List<String> = homeDetail(homeId).map { it.uuid }

    private fun homeDetail(homeId: Long): List<DeviceBean> {
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fixture.home(loaded))
        return (fixture.await(loaded) as HomeBean).deviceList
    }

    /** The scanner that "scan" opens reads the code from a picture picked from the album, and closes. */
    private fun scan(text: String) {
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        UrlRouter.execute(UrlRouter.makeBuilder(host, "scan", Bundle()))
        val scanner = open(ScanQRCodeActivity::class.java, shadowOf(host).nextStartedActivity)
        scanner.choosePic()
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        for (x in 0 until 240) for (y in 0 until 240) if (code[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        val file = File(host.cacheDir, "code.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(scanner).receiveResult(shadowOf(scanner).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(scanner.isFinishing)
    }

    /** "config_device": the Wi-Fi name and password typed on the manual page, then Next. */
    private fun addDevice(password: String) {
        UrlRouter.execute(UrlRouter.makeBuilder(host, "config_device", Bundle()))
        enterWifi(password)
    }

    private fun enterWifi(password: String) {
        val wifi = open(InputWifiActivity::class.java, waitFor { shadowOf(host).nextStartedActivity?.takeIf { it.component?.className == InputWifiActivity::class.java.name } })
        wifi.findViewById<EditText>(R.id.etSSID).setText("Home")
        wifi.findViewById<EditText>(com.calverex.smart.activator.input.wifi.R.id.etPassword).setText(password)
        wifi.findViewById<View>(com.calverex.smart.activator.input.wifi.R.id.tvConfirm).performClick()
    }

    @Test
    fun addDeviceRouteOpensWifiInput() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingDeviceActivatorManager.startDeviceActiveAction(activity)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InputWifiActivity::class.java.name, started.component?.className)
        assertTrue((started.getSerializableExtra("wifiInfoParam") as InputWifiParams).openManualPage)
    }

    @Test
    fun addDeviceFlowPairsThePlugNearThePhoneIntoTheCurrentHome() {
        val homeId = currentHome()
        addDevice("password1")
        assertEquals(listOf("Smart plug: added"), outcome(open(SearchResultActivity::class.java, shadowOf(host).nextStartedActivity)))
        assertEquals(listOf("vd0plug0001"), homeDevices(homeId))
    }

    @Test
    fun aTooShortWifiPasswordPairsNothingAndThePageSaysSo() {
        val homeId = currentHome()
        addDevice("pass123")
        assertEquals(listOf("New device: failed (WIFI_PASSWORD_ERROR)"), outcome(open(SearchResultActivity::class.java, shadowOf(host).nextStartedActivity)))
        assertEquals(emptyList<String>(), homeDevices(homeId))
    }

    @Test
    fun theManualPagesBackArrowClosesIt() {
        UrlRouter.execute(UrlRouter.makeBuilder(host, "config_device", Bundle()))
        val wifi = open(InputWifiActivity::class.java, shadowOf(host).nextStartedActivity)
        wifi.findViewById<View>(com.calverex.smart.activator.input.wifi.R.id.leftActionIcon).performClick()
        assertTrue(wifi.isFinishing)
    }

    @Test
    fun routerOperatorsHomePageAndScanOpenTheirPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterOperator.openHomePage(activity)
        assertEquals(InputWifiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        RouterOperator.openScanQrCode(activity, "home", false)
        val scan = shadowOf(activity).nextStartedActivity
        assertEquals(ScanQRCodeActivity::class.java.name, scan.component?.className)
        assertEquals("home" to false, scan.getStringExtra(RouterOperator.SOURCE_FROM) to scan.getBooleanExtra(RouterOperator.IS_SHOW_KEYBOARD, true))
    }

    /** A product's code: the Wi-Fi is asked for, the product's guide shows its link mode's steps, and its Next pairs the product in that mode. */
    @Test
    fun aScannedProductCodeShowsItsGuideAndPairsTheProductWithTheWifiEntered() {
        val homeId = currentHome()
        scan("thingSmart://device_add?productId=vdplugpid")
        enterWifi("password1")
        val guide = open(DeviceGuideActivity::class.java, waitFor { shadowOf(host).nextStartedActivity })
        val steps = guide.findViewById<ListView>(R.id.lv_page_list).adapter
        assertEquals(listOf("1. Power on the device", "2. Hold the button for 5 s until the light blinks fast"), (0 until steps.count).map { steps.getItem(it).toString() })
        guide.findViewById<View>(R.id.btn_page_next).performClick()
        assertEquals(listOf("Smart plug: added"), outcome(open(SearchResultActivity::class.java, shadowOf(guide).nextStartedActivity)))
        assertEquals(listOf("vd0plug0001"), homeDevices(homeId))
    }

    /** A Bluetooth product's code: after the Wi-Fi and the guide's Next, the bulb is found near the phone and offered, and Add pairs it on that Wi-Fi. */
    @Test
    fun aScannedBluetoothProductCodeFindsItsDeviceNearThePhoneAndAddPairsIt() {
        val homeId = currentHome()
        scan("https://example.org/pair?productId=vdbulbpid")
        enterWifi("password1")
        next(DeviceGuideActivity::class.java).findViewById<View>(R.id.btn_page_next).performClick()
        val found = next(SearchResultActivity::class.java)
        found.findViewById<View>(R.id.btn_page_next).performClick()
        assertEquals(listOf("Smart bulb: added"), outcome(found))
        assertEquals(listOf("vd0bulb0002"), homeDevices(homeId))
    }

    /** The thermometer's code asks for no Wi-Fi; with no thermometer near the phone, the search ends on the failure page. */
    @Test
    fun aBluetoothProductThatIsNotNearEndsTheSearchOnTheFailurePage() {
        currentHome()
        val thermometer = VirtualDevice.find("vd0sens0003")
        VirtualDevice.remove(thermometer.uuid)
        try {
            scan("https://example.org/pair?productId=vdsenspid")
            next(DeviceGuideActivity::class.java).findViewById<View>(R.id.btn_page_next).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21))
            val failure = next(SearchResultActivity::class.java)
            assertEquals("DEVICE_NOT_FOUND", failure.findViewById<android.widget.TextView>(R.id.tv_page_content).text.toString())
        } finally {
            VirtualDevice.place(thermometer)
        }
    }

    /** The README's Matter code in a picture picked on the scanner: the Matter plug on the phone's network is commissioned into the home and controlled there. */
    @Test
    fun aScannedMatterCodeCommissionsTheMatterDeviceIntoTheHome() {
        val homeId = currentHome()
        val app = host.application
        // The kit reads the Matter plugin once, when it is first used; the program's plugin is put there (and taken away after).
        ThingActivatorDeviceCoreKit::class.java.getDeclaredField("mMatterPlugin").apply { isAccessible = true }.set(ThingActivatorDeviceCoreKit, ThingMatterDevicePlugin())
        BluetoothAdapter.getDefaultAdapter().enable()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NsdResolveService::class.java),
            Robolectric.buildService(NsdResolveService::class.java).create().get().onBind(null))

        scan("MT:-24J0IRV010O0648G00")
        val pairing = open(SearchResultActivity::class.java, shadowOf(host).nextStartedActivity)
        // The plug announces itself on the network (its commissionable record), and NSD resolves it.
        val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val record = NsdServiceInfo().apply { serviceName = "5B6C7D8E9F001122"; serviceType = "_matterc._udp" }
        waitFor { nsd.getDiscoveryListeners("_matterc._udp")?.firstOrNull() }.onServiceFound(record)
        waitFor { nsd.getResolveListeners(record)?.firstOrNull() }.onServiceResolved(NsdServiceInfo().apply {
            serviceName = record.serviceName; serviceType = record.serviceType
            host = InetAddress.getByName("127.0.0.1"); port = 5540; setAttribute("D", "3841")
        })
        assertEquals(listOf("Matter plug: added"), outcome(pairing))
        // Commissioned on its network, the plug is online there, and a switch command reaches it and comes back in its data points.
        val plug = homeDetail(homeId).single()
        assertEquals("vd0mtrp0004" to true, plug.uuid to plug.isOnline)
        val sent = AtomicReference<Any>()
        ThingHomeSdk.newDeviceInstance(plug.devId).publishDps("""{"1":true}""", fixture.result(sent))
        assertEquals(true, fixture.await(sent))
        assertEquals(true to true, VirtualDevice.findAny("vd0mtrp0004").dps["1"] to homeDetail(homeId).single().dps["1"])
    }
}
