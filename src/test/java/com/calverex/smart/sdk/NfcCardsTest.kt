/*
 * Calls the NDEF generator, the intent parser and the card store directly, without going through
 * the plugin. One test turns a generated message into bytes, builds a discovery intent from them,
 * and parses it back. Another checks that each kind of bad input gives its own error code. The
 * store is keyed by card id and device id, and storing a REMOVE action deletes the entry.
 */
package com.calverex.smart.sdk

import android.content.Intent
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.calverex.sdk.device.NdefDataGenerator
import com.calverex.sdk.device.NfcCardActionStore
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.sdk.nfclib_api.bean.ActionType
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.sdk.device.NfcIntentParser
import com.calverex.smart.sdk.nfclib_api.bean.CcData
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NfcCardsTest {
  /**
   * Puts the records into a single message under EXTRA_NDEF_MESSAGES, the way a tag-discovery
   * intent carries them.
   */
  private fun tagIntent(vararg records: NdefRecord) = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
    .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(records)))

  /**
   * Returns the code of the parse exception. fail throws if the parse succeeds, so the 0 is never
   * returned and is there only to give the expression an Int type.
   */
  private fun parseCode(intent: Intent): Int = try {
    NfcIntentParser.parse(intent, "com.dalrolia.sevenTech")
    fail("parsed")
    0
  } catch (e: NfcParseException) {
    e.code
  }

  @Test
  fun provisioningDataParsesBackIntoAControlAction() {
    val message = NdefDataGenerator.createNdefMessage(
      "com.dalrolia.sevenTech", "https://abc.c.nfc-link.example/c/l0", "dev1", 1, 1, 0
    )
    val bytes = NdefDataGenerator.toBytes(message)
    // The message is rebuilt from its bytes, so the test checks the byte form rather than the
    // generator's own object.
    val parsed = NfcIntentParser.parse(tagIntent(*NdefMessage(bytes).records), "com.dalrolia.sevenTech")
    assertEquals("1", parsed.protocolVersion)
    assertEquals(1, parsed.actionType)
    assertEquals("dev1", (parsed.ccData as CcData.ControlActionData).deviceId)
  }

  @Test
  fun parseErrorsCarryTheirCodes() {
    // A view intent is rejected as invalid. A discovery intent with no messages is rejected as
    // empty.
    assertEquals(NfcParseException.ERROR_CODE_INTENT_INVALID, parseCode(Intent(Intent.ACTION_VIEW)))
    assertEquals(NfcParseException.ERROR_CODE_NDEF_EMPTY, parseCode(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)))
    // This URI has no cc parameter. With an application record for another package, the package
    // check fails first; without any app record, the missing cc is what fails.
    val uri = NdefRecord.createUri(Uri.parse("https://x.example/c/l0?pv=1&at=1&st=0"))
    assertEquals(NfcParseException.ERROR_CODE_NO_MATCHING_APP,
      parseCode(tagIntent(uri, NdefRecord.createApplicationRecord("other.app"))))
    assertEquals(NfcParseException.ERROR_CODE_PARAM_MISSING_CC, parseCode(tagIntent(uri)))
    // The cc value URL-decodes to text that is not valid JSON, so it is rejected as invalid.
    val badCc = NdefRecord.createUri(Uri.parse("https://x.example/c/l0?pv=1&at=1&st=0&cc=%7Bnope"))
    assertEquals(NfcParseException.ERROR_CODE_PARAM_INVALID_CC, parseCode(tagIntent(badCc)))
  }

  @Test
  fun storesFindsAndRemovesCardsAndKeys() {
    // The store needs the application set before it is built.
    ThingSmartSdk.setApplication(RuntimeEnvironment.getApplication())
    val store = NfcCardActionStore()
    val card = NfcCardAction(ActionType.ADD, "card1", "dev1", true, 7, byteArrayOf(1, 2, 3), 42, "owner", "lk", "sk")
    assertTrue(store.storeCardAction(card))
    assertEquals(card, store.findCardAction("card1", "dev1"))
    // The owner, local and secret keys stored with the card come back as DeviceKeys.
    assertEquals(DeviceKeys("owner", "lk", "sk"), store.findDeviceKeys("card1", "dev1"))
    // The lookup matches on both ids, so the same card on another device is not found.
    assertNull(store.findCardAction("card1", "dev2"))
    // Storing a copy with the REMOVE action returns true and deletes the stored entry.
    assertTrue(store.storeCardAction(card.copy(action = ActionType.REMOVE)))
    assertNull(store.findCardAction("card1", "dev1"))
  }
}
