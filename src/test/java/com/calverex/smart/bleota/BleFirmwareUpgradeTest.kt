/*
 * Runs the firmware upgrade page for a virtual BLE sensor paired into the test home. Firmware
 * offered by the test cloud is downloaded and written to the device, and the device's stored
 * version per channel shows the result. The page is reached through the "update_firmware" route,
 * and each test waits with until() for the page state it needs. The sensor is shared state, so the
 * @After step restores its versions and puts it back.
 */
package com.calverex.smart.bleota

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.ota.OtaPageTestBase
import com.calverex.smart.panel.newota.activity.OTAUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import virtualdevices.VirtualDevice

/** A BLE device's firmware upgrade page, opened by its route: the package is downloaded and sent to the device over BLE. */
@RunWith(RobolectricTestRunner::class)
class BleFirmwareUpgradeTest : OtaPageTestBase() {
    /**
     * A virtual device looked up by its id. Its firmware map, keyed by channel, is what an upgrade
     * changes.
     */
    private val sensor = VirtualDevice.find("vd0sens0003")!!
    private val devId: String

    /**
     * Both channels start at 1.0.0, so cloud firmware 1.1.0 or 2.0.0 counts as newer. Bluetooth is
     * switched on for the page.
     */
    init {
        sensor.firmware["0"] = "1.0.0"
        // Its IM module (channel 9) too, which the page upgrades first.
        sensor.firmware["9"] = "1.0.0"
        devId = fx.pairNearby(homeId, sensor.uuid)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun putBack() {
        // Resets channel 0, drops channel 9 and places the sensor again. One test removes the
        // sensor and the others raise its versions.
        sensor.firmware["0"] = "1.0.0"
        sensor.firmware.remove("9")
        VirtualDevice.place(sensor)
    }

    /** Opens the page by its route and waits until it offers the new firmware under this title. */
    private fun openUntilOffered(offer: String): OTAUpdateActivity {
        UrlRouter.execute(UrlBuilder(app, "update_firmware").putExtras(Bundle().apply { putString("devId", devId) }))
        // The route only records a started intent, so the page is built from that intent by hand.
        val page = Robolectric.buildActivity(OTAUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val title = page.findViewById<TextView>(R.id.tv_ota_sub_title)
        until("the new version is offered: ${title.text}") { title.isShown && title.text.toString() == offer }
        return page
    }

    @Test
    fun theNewFirmwareIsSentOverBleAndThePageClosesOnSuccess() {
        // Offers 1.1.0 on channel 0 for the sensor's product, so the title reads "New version
        // available: V1.1.0".
        fx.cloud.putFirmware("vdsenspid", 0, "1.1.0", "Steadier readings")
        val page = openUntilOffered("New version available: V1.1.0")
        page.findViewById<TextView>(R.id.btn_ota_operation).performClick()

        until("the page closes after the upgrade") { page.isFinishing }
        assertEquals("Upgrade succeeded.", ShadowToast.getTextOfLatestToast())
        assertEquals(100, page.findViewById<ProgressBar>(R.id.pb_ota_progress).progress)
        assertEquals("1.1.0", sensor.firmware["0"])
    }

    @Test
    fun everyOfferedFirmwareIsSentInTurn() {
        fx.cloud.putFirmware("vdsenspid", 0, "1.1.0", "Steadier readings")
        fx.cloud.putFirmware("vdsenspid", 9, "2.0.0", "New IM stack")
        // With two firmwares offered, the expected title is only the common text without a
        // version.
        val page = openUntilOffered("New version available")
        page.findViewById<TextView>(R.id.btn_ota_operation).performClick()

        until("the page closes after the last firmware") { page.isFinishing }
        // Both channels hold the new versions, so the page sent each offered firmware before
        // closing.
        assertEquals(listOf("1.1.0", "2.0.0"), listOf(sensor.firmware["0"], sensor.firmware["9"]))
    }

    @Test
    fun aDeviceOutOfBleReachIsNotUpgraded() {
        fx.cloud.putFirmware("vdsenspid", 0, "1.1.0", "Steadier readings")
        val page = openUntilOffered("New version available: V1.1.0")
        // Removing the sensor after the offer takes it out of BLE reach. Starting the upgrade then
        // cannot connect, and the version stays 1.0.0.
        VirtualDevice.remove(sensor.uuid)
        page.findViewById<TextView>(R.id.btn_ota_operation).performClick()

        until("the connection tip shows") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(page.getString(R.string.thing_ota_ble_device_connect_timeout_tip), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
        assertEquals("1.0.0", sensor.firmware["0"])
    }
}
