/*
 * Runs the same NFC features through the plugin service: generating provisioning data, parsing a
 * tag intent, and storing card actions with their keys. The service is built lazily on first use,
 * which sets the application and registers the plugin. Data generation answers through a callback,
 * so the test either idles the main looper or waits on a fixture slot. Lookups here take the
 * device id first and the card id second.
 */
package com.calverex.smart.sdk

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.sdk.nfclib_api.IThingNfcPlugin
import com.calverex.smart.sdk.nfclib_api.bean.ActionType
import com.calverex.smart.sdk.nfclib_api.bean.CcData
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.callback.NfcDataCallback
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThingNfcPluginTest {
  /**
   * Lazy, so setting the application and registering the plugin happen once per test instance,
   * before the first call.
   */
  private val nfc: IThingNfcPlugin by lazy {
    ThingSmartSdk.setApplication(RuntimeEnvironment.getApplication())
    PluginManager.registerComponent(ThingNfcPlugin::class.java)
    PluginManager.service(IThingNfcPlugin::class.java)
  }

  @Test
  fun aProvisionedTagIsReadBackAsTheDevicesControlAction() {
    var data: ByteArray? = null
    // The callback may be posted to the main thread, so the next line idles the looper before data
    // is read.
    nfc.generateProvisioningData(ProvisioningInfo(RuntimeEnvironment.getApplication().packageName, "https://tag.test/c/l0", "dev-lock-1"), object : NfcDataCallback {
      override fun onSuccess(data1: ByteArray) { data = data1 }
      override fun onFailure(code: Int, message: String?) = fail("$code $message")
    })
    ShadowLooper.idleMainLooper()

    // Wraps the raw generated bytes in a message inside a discovery intent.
    val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(data!!)))
    val parsed = nfc.parseNfcIntent(intent)
    assertEquals("1", parsed.protocolVersion)
    assertEquals("dev-lock-1", (parsed.ccData as CcData.ControlActionData).deviceId)

    // A tag written for another app is refused.
    try {
      // The tag names a package other than the running app, so parsing throws. The empty catch is
      // the passing path.
      nfc.parseNfcIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
        arrayOf(com.calverex.sdk.device.NdefDataGenerator.createNdefMessage("other.app", "https://tag.test/c/l0", "dev-lock-1", 1, 1, 0))))
      fail("parsed a tag of another app")
    } catch (e: NfcParseException) {
    }
  }

  @Test
  fun withoutABaseUrlTheTagPointsAtTheAppTheCloudNames() {
    // A cloud fixture is needed because, with no base URL given, the plugin gets the address and
    // package from the cloud.
    val fx = com.calverex.smart.android.network.CloudFixture()
    try {
      fx.registerAndLogin()
      val data = java.util.concurrent.atomic.AtomicReference<Any>()
      // The package and base URL are empty, and the answer is waited for through the fixture.
      nfc.generateProvisioningData(ProvisioningInfo("", "", "dev-lock-1"), object : NfcDataCallback {
        override fun onSuccess(data1: ByteArray) { data.set(data1) }
        override fun onFailure(code: Int, message: String?) { data.set("error $code") }
      })
      val record = NdefMessage(fx.await(data) as ByteArray).records
      // The first record is the link, and the second record's payload is the package that the
      // cloud named.
      assertTrue(record[0].toUri().toString().startsWith("https://st7."))
      assertEquals("com.dalrolia.sevenTech", String(record[1].payload))
    } finally {
      // Stops the fixture even when an assertion fails.
      fx.stop()
    }
  }

  @Test
  fun aCardActionIsKeptWithItsKeysUntilRemoved() {
    val card = NfcCardAction(ActionType.ADD, "04A1B2C3", "dev-lock-1", true, 7, byteArrayOf(1, 2, 3), 9, "owner", "local", "sec")
    assertTrue(nfc.storeNfcCardAction(card))
    // Lookup returns a card equal to the one stored.
    assertEquals(card.copy(), nfc.findNfcCardAction("dev-lock-1", "04A1B2C3"))
    assertEquals("local", nfc.findDeviceKeys("dev-lock-1", "04A1B2C3")!!.localKey)
    // Without all three keys, the card is kept but no keys are found.
    assertTrue(nfc.storeNfcCardAction(card.copy(devId = "dev-2", secKey = null)))
    assertArrayEquals(byteArrayOf(1, 2, 3), nfc.findNfcCardAction("dev-2", "04A1B2C3")!!.phoneKey)
    assertNull(nfc.findDeviceKeys("dev-2", "04A1B2C3"))
    // The removal uses dev-lock-1's copy, so only that entry is deleted.
    assertTrue(nfc.storeNfcCardAction(card.copy(action = ActionType.REMOVE)))
    assertNull(nfc.findNfcCardAction("dev-lock-1", "04A1B2C3"))
  }
}
