/*
 * Feeds hand-built BLE advertisements to DiscoveryDeviceManager's scan callback and checks that
 * only the device whose discriminator fits the setup payload is reported. searchDevice starts the
 * scan asynchronously, so the test polls the shadow scanner until a callback is registered and
 * then delivers results straight to that callback. Discovery is stopped after the test.
 */
package com.calverex.sdk.matter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager
import com.calverex.sdk.matter.discover.bean.DiscoveryBean
import com.calverex.sdk.matterlib.DiscoverySearchListener
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.sdk.bean.DiscoveryResult
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DiscoveryDeviceManagerTest {
  @After
  fun tearDown() = DiscoveryDeviceManager.INSTANCE.stopDiscovery()

  /** A Matter device's advertisement: service data of 0xFFF6 (opcode 0, discriminator, VID, PID), and the private 0xFD50 one. */
  private fun advertisement(discriminator: Int): ByteArray {
    val matter = byteArrayOf(0, (discriminator and 0xFF).toByte(), (discriminator shr 8).toByte(), 0xF1.toByte(), 0xFF.toByte(), 1, 0x80.toByte(), 0)
    return byteArrayOf(2, 1, 6, (3 + matter.size).toByte(), 0x16, 0xF6.toByte(), 0xFF.toByte(), *matter, 4, 0x16, 0x50, 0xFD.toByte(), 1)
  }

  @Test
  fun aScannedDeviceWithTheSetupCodesDiscriminatorIsReported() {
    ThingSmartSdk.setApplication(RuntimeEnvironment.getApplication())
    val adapter = BluetoothAdapter.getDefaultAdapter()
    // The adapter is enabled so that it offers a LE scanner for the manager to start scanning
    // with.
    adapter.enable()
    val found = CopyOnWriteArrayList<DiscoveryBean>()
    val errors = CopyOnWriteArrayList<String>()
    DiscoveryDeviceManager.INSTANCE.registerSearchListener(object : DiscoverySearchListener {
      override fun onDeviceDiscovered(discoveryBean: DiscoveryBean) { found.add(discoveryBean) }
      override fun onError(errorCode: String, errorMessage: String) { errors.add(errorCode) }
    })
    // A manual code carries the upper 4 bits of 3840 (0xF00).
    val payload = SetupPayload().apply { discriminator.value = 0xF; discriminator.shortDiscriminator = true }
    DiscoveryDeviceManager.INSTANCE.searchDevice(60_000, payload)

    val scanner = shadowOf(adapter.bluetoothLeScanner)
    val deadline = System.currentTimeMillis() + 30_000
    // Idles the main looper and sleeps until the manager has started a scan, for at most 30
    // seconds.
    while (scanner.scanCallbacks.isEmpty() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    // single() also asserts that exactly one scan is running.
    val callback = scanner.scanCallbacks.single()
    val device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")
    callback.onScanResult(1, ScanResult(device, ScanRecord.parseFromBytes(advertisement(0x123)), -50, 0))
    callback.onScanResult(1, ScanResult(device, ScanRecord.parseFromBytes(advertisement(3840)), -50, 0))

    // single() shows that the 0x123 device was dropped and the matching device was reported once.
    val bean = found.single()
    assertEquals(3840, bean.discoveryDiscriminator)
    assertEquals(DiscoveryResult.DiscoveryType.BLE, bean.discoveryType)
    assertTrue(bean.isThingMatter)
    // After a match, a failing scan is not reported.
    callback.onScanFailed(2)
    assertTrue(errors.isEmpty())
  }
}
