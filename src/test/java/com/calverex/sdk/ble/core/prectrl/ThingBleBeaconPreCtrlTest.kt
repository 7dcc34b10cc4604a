/*
 * Checks which scanned devices ThingBleBeaconPreCtrl takes for pre-connect control, and the bytes
 * BleWifiAdvPreControl advertises to wake a device. The wake packet is read as: six MAC bytes,
 * three bytes ending in the command 0x03, the encrypted parameters, and a one-byte checksum. The
 * three bytes after the MAC must match parameter bytes 11 to 13, and advertising must stop once
 * the requested time has passed on the main looper.
 */
package com.calverex.sdk.ble.core.prectrl

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.calverex.sdk.bluetooth.EncryptUtil
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Pre-connect control by advertising: which scanned devices take it, and the BLE+Wi-Fi wake packet on the air. */
@RunWith(RobolectricTestRunner::class)
class ThingBleBeaconPreCtrlTest {
    /**
     * Only configType and flag are set, the two fields the decisions below are tested on.
     */
    private fun beacon(configType: String, flag: Int) = ScanDeviceBean().apply { this.configType = configType; this.flag = flag }

    @Test
    fun onlyBleWifiDevicesThatAdvertiseTheFlagArePreControlled() {
        // Wi-Fi type with bit 0 set is accepted; with only bit 4 set it is refused, and a
        // single-type device is refused even with bit 0.
        assertTrue(ThingBleBeaconPreCtrl.supportPreCtrl(beacon(BleConfigType.CONFIG_TYPE_WIFI.type, 0b1)))
        assertFalse(ThingBleBeaconPreCtrl.supportPreCtrl(beacon(BleConfigType.CONFIG_TYPE_WIFI.type, 0b10000)))
        assertFalse(ThingBleBeaconPreCtrl.supportPreCtrl(beacon(BleConfigType.CONFIG_TYPE_SINGLE.type, 0b1)))
        // -1 comes back for a beacon-mesh device even with bit 0 set.
        assertEquals(-1, ThingBleBeaconPreCtrl.on(beacon(BleConfigType.CONFIG_TYPE_BEACON_MESH.type, 0b1), 100))
    }

    @Test
    fun wakeAdvertisesTheEncryptedCommandForTheDevicesMac() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The adapter is enabled first, as Android gives no LE advertiser while Bluetooth is off.
        shadowOf(adapter).setEnabled(true)
        // 500 is the advertising time in ms that the check at the end waits out.
        BleWifiAdvPreControl().wake("DC:23:4D:00:0A:15", 500)

        // The manufacturer-specific data filed under company id 2 is the whole wake packet.
        val packet = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData.manufacturerSpecificData.get(2)
        val mac = byteArrayOf(0xDC.toByte(), 0x23, 0x4D, 0x00, 0x0A, 0x15)
        assertArrayEquals(mac, packet.copyOfRange(0, 6))
        assertEquals(0x03, packet[8].toInt())
        val params = EncryptUtil.decrypt(packet.copyOfRange(9, packet.size - 1), "YOUR_AES_KEY_16B".toByteArray(), ByteArray(16))
        // 11 parameter bytes (the last one ends in the MAC's fifth byte), the sequence number, the command.
        assertEquals(0x0A, params[10].toInt() and 0x0F)
        assertArrayEquals(packet.copyOfRange(6, 9), params.copyOfRange(11, 14))
        // The last byte is the sum of all earlier bytes mod 256; for example, bytes summing to
        // 0x1F3 give 0xF3.
        assertEquals(packet.dropLast(1).sumOf { it.toInt() and 0xFF } % 256, packet.last().toInt() and 0xFF)

        // advertising stops when its time is up
        assertEquals(1, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
        // Moving the looper clock 500 ms ahead runs the stop task, leaving no advertisement
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
    }
}
