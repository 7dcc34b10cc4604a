/*
 * Exercises the Wi-Fi input page against a cloud fixture and simulated nearby devices. Each test
 * opens the page through open(). It seeds the shadow WifiManager with two scanned networks and a
 * connected "Home", grants location permission, calls startWifiChange from a plain host activity
 * and builds the page from the started intent. The callback's pair lands in an AtomicReference,
 * which await() polls while draining the main looper. Tests that close the page run pause, stop
 * and destroy so its receivers go. After each test, stop() resets the nearby virtual devices and
 * stops the fixture.
 */
package com.calverex.smart.activator.input.wifi

import android.Manifest
import android.app.Activity
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.EditText
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.ui.kit.page.DeviceGuideActivity
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.wifiutil.WifiReceiver
import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.android.controller.ActivityController
import unnamed.ThingActivatorEngine
import unnamed.loginForPairing
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The Wi-Fi input page: the phone's network is filled in, and the Wi-Fi with its password reaches the pairing engine. */
@RunWith(RobolectricTestRunner::class)
class InputWifiHomeFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own fixture, stopped in
     * stop().
     */
    private val fixture = CloudFixture()

    @After
    fun stop() {
        // The page closed by the test goes now, with its Wi-Fi receivers, not in a later test.
        shadowOf(Looper.getMainLooper()).idle()
        // Nearby virtual devices are reset after every test, before the fixture itself is stopped.
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    /**
     * Polls done every 5 ms and drains the main looper each round so posted callbacks can run.
     * After 10 seconds it returns without failing, leaving the next assertion to report the miss.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * A strong 2.4 GHz WPA2 network: -50 dBm on 2437 MHz, which is channel 6.
     */
    private fun network(name: String) = ScanResult().apply { SSID = name; level = -50; frequency = 2437; capabilities = "[WPA2-PSK-CCMP]" }

    /** The page opened as startWifiChange opens it, on the phone's Wi-Fi "Home"; what it hands back lands in chosen. */
    private fun open(params: InputWifiParams, chosen: AtomicReference<Pair<String, String>>): ActivityController<InputWifiActivity> {
        val app = RuntimeEnvironment.getApplication()
        MicroContext.init(app)
        // Android needs location permission before an app can read scan results or the connected
        // SSID, so it is granted before the page opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setScanResults(listOf(network("Home"), network("Cafe")))
        // A completed supplicant state makes "Home" the current connection, which the page is
        // expected to pre-fill as the SSID.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home"); shadowOf(it).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED) })
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingDeviceActivatorManager.getWifiOperateManager().startWifiChange(opener, object : IWifiInfoCallback {
            override fun wifiInfo(ssid: String, password: String) = chosen.set(ssid to password)
        }, params)
        // Built from the intent startWifiChange started, so the page carries the params' extras.
        val controller = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
        // Work posted during setup has run before any caller reads the page's views.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun thePhonesWifiWithItsPasswordReachesTheEngineWhichPairsThePlug() {
        // Logging in and creating a home are needed only for the pairing token fetched after the
        // page closes.
        fixture.loginForPairing()
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        val app = RuntimeEnvironment.getApplication()

        val chosen = AtomicReference<Pair<String, String>>()
        val controller = open(InputWifiParams(), chosen)
        val page = controller.get()
        val ssid = page.findViewById<EditText>(com.calverex.smart.activator.ui.kit.R.id.etSSID)
        assertEquals("Home", ssid.text.toString())
        // Counts the application's registered WifiReceivers: one while the page is open, none
        // after it is destroyed.
        fun wifiReceivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is WifiReceiver }
        assertEquals(1, wifiReceivers())

        page.findViewById<EditText>(R.id.etPassword).setText("password1")
        page.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        // The pair may arrive through posted work, so the test waits for it instead of asserting
        // straight after the click.
        await { chosen.get() != null }
        assertEquals("Home" to "password1", chosen.get())
        controller.pause().stop().destroy()
        // Wifi is process-wide: its receiver goes with the page, so no later test inherits it.
        assertEquals(0, wifiReceivers())

        // The request is asynchronous. Success stores the token, failure stores an "error:"
        // string, and fixture.await returns whichever arrives.
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        val paired = AtomicReference<Any>()
        // EZ pairing with exactly the SSID and password the page handed back, so the engine sees
        // what the user confirmed.
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.EZ).setContext(app)
            .setSsid(chosen.get().first).setPassword(chosen.get().second).setToken(fixture.await(token) as String).setTimeOut(10)
            .setListener(object : IThingDeviceActiveListener {
                override fun onFind(devId: String) {}
                override fun onBind(devId: String) {}
                // Success stores the uuid, an error its code and a limit the whole bean, so the
                // one assertion below shows which outcome happened.
                override fun onActiveSuccess(deviceBean: DeviceBean) = paired.set(deviceBean.uuid)
                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = paired.set(errorBean.errCode)
                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = paired.set(limitBean)
            }))
        assertEquals("vd0plug0001", fixture.await(paired))
        // The plug must both report success and hold the SSID the page chose.
        assertEquals("Home", VirtualDevice.find("vd0plug0001")!!.ssid())
    }

    /** The steps' buttons: back from the Bluetooth tip and the manual page, the password hidden by its eye, the failure tip's skip. */
    @Test
    fun theStepPagesGoBackHideThePasswordAndSkip() {
        // Destinations are reached by navigating to their ids directly. Each step drains the
        // looper so the fragment transaction completes before views are looked up.
        val page = open(InputWifiParams(), AtomicReference()).get()
        val nav = androidx.navigation.Navigation.findNavController(page, R.id.nav_host_wifiinput_fragment)
        fun go(destination: Int) = nav.navigate(destination).also { shadowOf(Looper.getMainLooper()).idle() }
        // The page in front: an earlier step's views with the same ids may still be attached.
        fun view(id: Int) = (page as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_wifiinput_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<android.view.View>(id)
        fun click(id: Int) = view(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        // Back on the Bluetooth tip, then the left icon on the manual page. Both hops must end on
        // the home destination, which is checked once after the second.
        go(R.id.action_ble_activator_tip)
        click(R.id.iMvback)
        go(R.id.fragment_manual_input)
        click(R.id.leftActionIcon)
        assertEquals(R.id.fragment_wifiinput_home, nav.currentDestination!!.id)
        go(R.id.action_go_wifi_password_input)
        // One tap on the eye, after which the password field must be masked.
        click(R.id.ivSwitch)
        assertEquals(true, (view(R.id.etPassword) as EditText).transformationMethod is android.text.method.PasswordTransformationMethod)
        go(R.id.fragment_wifilist_failure_tip)
        // Skip on the failure tip finishes the whole activity, not only its step.
        click(R.id.btnDoneNext)
        assertEquals(true, page.isFinishing)
    }

    /** For a paired device the page asks before going on without a password; going on takes it to the product's pairing guide. */
    @Test
    fun anEmptyPasswordForAPairedDeviceIsConfirmedFirst() {
        com.calverex.smart.bizbundle.initializer.BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fixture.loginForPairing()
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        // A virtual device hears Home/password1 with the token and joins the home, so the home
        // detail must list exactly one device; single() fails otherwise.
        VirtualDevice.hearToken("Home", "password1", fixture.await(token) as String)
        val loaded = AtomicReference<Any>()
        com.calverex.smart.home.sdk.ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fixture.home(loaded))
        val plug = (fixture.await(loaded) as com.calverex.smart.home.sdk.bean.HomeBean).deviceList.single()

        val chosen = AtomicReference<Pair<String, String>>()
        // Passing the plug's devId opens the page for an already paired device.
        val controller = open(InputWifiParams(devId = plug.devId), chosen)
        val page = controller.get()
        // No password was typed, so confirm shows a dialog instead of delivering.
        page.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(true, dialog.isShowing)
        // Matches a touchable view by its exact text; first() throws if none matches.
        fun button(text: String) = dialog.window!!.decorView.touchables.first { (it as? android.widget.TextView)?.text == text }
        button("Cancel").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel must close the dialog and deliver nothing.
        assertEquals(null to false, chosen.get() to dialog.isShowing)

        page.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        button("Continue").performClick()
        var guide: android.content.Intent? = null
        // Each round drains every started intent and keeps the last one carrying an SSID extra.
        // The ?: guide fallback keeps an earlier match when a round finds none.
        await { guide = generateSequence { shadowOf(page).nextStartedActivity }.lastOrNull { it.hasExtra(RouterOperator.SSID) } ?: guide; guide != null }
        // The guide page gets Home as its SSID and an empty password.
        assertEquals(DeviceGuideActivity::class.java.name to ("Home" to ""), guide!!.component!!.className to (guide!!.getStringExtra(RouterOperator.SSID) to guide!!.getStringExtra(RouterOperator.PASS)))
        controller.pause().stop().destroy()
    }

    /** A network picked without a password: Next on the password page asks once, then hands the SSID on with an empty password. */
    @Test
    fun thePasswordPageGoesOnWithAnEmptyPasswordOnceConfirmed() {
        val chosen = AtomicReference<Pair<String, String>>()
        val controller = open(InputWifiParams(), chosen)
        val page = controller.get()
        androidx.navigation.Navigation.findNavController(page, R.id.nav_host_wifiinput_fragment)
            .navigate(R.id.action_go_wifi_password_input, android.os.Bundle().apply { putString("ssid", "Cafe") })
        shadowOf(Looper.getMainLooper()).idle()
        val next = page.findViewById<android.view.View>(R.id.btnNext)
        // Next is enabled even though the password field is empty.
        assertEquals(true, next.isEnabled)
        next.performClick()
        // Continue in the confirmation dialog is what lets the empty password through.
        ShadowDialog.getLatestDialog().window!!.decorView.touchables.first { (it as? android.widget.TextView)?.text == "Continue" }.performClick()
        await { chosen.get() != null }
        assertEquals("Cafe" to "", chosen.get())
        controller.pause().stop().destroy()
    }
}
