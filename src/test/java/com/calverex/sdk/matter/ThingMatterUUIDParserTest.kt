/*
 * Checks that ThingMatterUUIDParser reads a hex TLV structure into its fields, and that it returns
 * null for input that is not a complete anonymous top-level structure.
 */
package com.calverex.sdk.matter

import com.calverex.sdk.matter.util.uuid.ThingMatterUUIDParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThingMatterUUIDParserTest {
  @Test
  fun parsesTheUuidStructure() {
    // { 16: bytes "dev42", 17: 7, 18: bytes AB CD, 19: true, 20: 1 }
    val hex = "15" + "3010056465763432" + "241107" + "301202ABCD" + "2913" + "241401" + "18"
    // The bytes AB CD come back as the uppercase hex "ABCD", and the number 7 comes back as the
    // string "7".
    val info = ThingMatterUUIDParser.INSTANCE.parseUuidInfo(hex)!!
    assertEquals("dev42", info.uuid)
    assertEquals("7", info.counter)
    assertEquals("ABCD", info.encryptedData)
    assertTrue(info.nodeIdReuseFlag)
    assertTrue(info.isMultiGw)
  }

  @Test
  fun topLevelMustBeAnAnonymousStructure() {
    // None of these inputs is a complete anonymous top-level structure, and each must give null
    // rather than a partly filled bean.
    assertNull(ThingMatterUUIDParser.INSTANCE.parseUuidInfo("2410" + "07"))
    assertNull(ThingMatterUUIDParser.INSTANCE.parseUuidInfo("3501" + "18"))
    assertNull(ThingMatterUUIDParser.INSTANCE.parseUuidInfo("15" + "2411"))
  }
}
