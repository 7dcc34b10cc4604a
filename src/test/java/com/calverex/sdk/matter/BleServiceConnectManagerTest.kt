/*
 * Drives BleServiceConnectManager through Robolectric's shadow Bluetooth. A scanned device is
 * handed to the manager, the shadow GATT then plays the device's side, and the test checks the
 * listener's outcome. The shared outcome slot holds either the DiscoveryResult or "error "
 * followed by a code. Each test owns a CloudFixture and stops it in finally, so a failed assertion
 * does not leave it running.
 */
package com.calverex.sdk.matter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Looper
import com.calverex.sdk.blescan.ScanLeBean
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.sdk.matter.discover.ble.BleServiceConnectManager
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IDiscoveryServiceListener
import com.calverex.smart.sdk.bean.DiscoveryResult
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleServiceConnectManagerTest {
  /**
   * One remote device is used by both tests. Its fixed address lets the shadow collect the GATT
   * connections the manager opens to it.
   */
  private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")
  private val outcome = AtomicReference<Any>()
  private val listener = object : IDiscoveryServiceListener {
    override fun onServiceConnected(result: DiscoveryResult) = outcome.set(result)
    override fun onError(errorCode: String, errorMessage: String) = outcome.set("error $errorCode")
  }

  /** The Matter device answers the GATT connection and lists its services. */
  private fun deviceAccepts(): BluetoothGatt {
    // last() picks the connection the manager has just opened, so this must run after
    // dealWithScanResult. The main looper is then idled so the posted callbacks run before outcome
    // is read.
    val gatt = shadowOf(device).bluetoothGatts.last()
    // The Matter commissioning service (CHIPoBLE).
    shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY))
    shadowOf(gatt).notifyConnection(device.address)
    shadowOf(Looper.getMainLooper()).idle()
    return gatt
  }

  @Test
  fun connectsAScannedDeviceForCommissioning() {
    val cloud = CloudFixture()
    try {
      BleServiceConnectManager.INSTANCE.registerConnectServiceListener(listener)
      BleServiceConnectManager.INSTANCE.dealWithScanResult(device)
      deviceAccepts()
      val result = outcome.get() as DiscoveryResult.BleDiscoveryResult
      assertEquals(DiscoveryResult.DiscoveryType.BLE, result.discoveryType)
      assertTrue(result.connectionId > 0)
      // Releases the singleton's connection so that it does not carry over into the next test.
      BleServiceConnectManager.INSTANCE.releaseConnectResource()
    } finally {
      cloud.stop()
    }
  }

  @Test
  fun aDroppedLinkOrAMissingPasscodeEndsWithAnError() {
    val cloud = CloudFixture()
    try {
      BleServiceConnectManager.INSTANCE.registerConnectServiceListener(listener)
      BleServiceConnectManager.INSTANCE.dealWithScanResult(device)
      // The connection fails before any service is found, and the manager reports code 3036.
      shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED)
      assertEquals("error 3036", outcome.get())

      // Auto-discovered: the UUID TLV from the private service goes to the cloud, which has no
      // pairing info for it.
      outcome.set(null)
      BleServiceConnectManager.INSTANCE.registerConnectServiceListener(listener)
      val scan = ScanLeBean().apply { this.device = this@BleServiceConnectManagerTest.device; parseObject = ThingMatterLeBean() }
      BleServiceConnectManager.INSTANCE.dealWithAutoScanResult(scan, SetupPayload())
      val service = BluetoothGattService(UUID.fromString("0000FD50-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
      val c3 = BluetoothGattCharacteristic(UUID.fromString("00000103-0000-1001-8001-00805f9b07d0"), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
      // The test stores this value in the characteristic and delivers it through
      // onCharacteristicRead below; it is the data the manager passes on to the cloud.
      c3.value = ("15" + "3010056465763432" + "241107" + "18").toByteArray()
      service.addCharacteristic(c3)
      val gatt = shadowOf(device).bluetoothGatts.last()
      shadowOf(gatt).addDiscoverableService(service)
      shadowOf(gatt).notifyConnection(device.address)
      // The read result is handed to the manager's GATT callback directly, so the manager gets it
      // immediately.
      shadowOf(gatt).gattCallback.onCharacteristicRead(gatt, c3, BluetoothGatt.GATT_SUCCESS)
      val error = cloud.await(outcome) as String
      // Any error other than 3036 passes. It shows that the link held and that the failure came
      // after the cloud step.
      assertTrue(error, error.startsWith("error ") && error != "error 3036")
    } finally {
      cloud.stop()
    }
  }
}
