/*
 * Each test instance logs in for pairing and creates a home in its constructor, then asks
 * ThingActivatorCoreKit's common business for data and checks the answers the fake cloud gives.
 * Answers arrive through callbacks that fill an AtomicReference, which fixture.await waits on; ask
 * adapts IResultResponse to this, and the other tests use fixture.listener or a callback of their
 * own. After each test the nearby virtual devices are reset and the fixture stops.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.bean.GatewayBriefBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.CloudFixture
import unnamed.loginForPairing
import virtualdevices.VirtualDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

/** Catalogue and cloud look-ups through the kit's common business: category levels and search, QR-code parse, token by home, product info and guide, a sub-device's gateway and auto-binding. */
@RunWith(RobolectricTestRunner::class)
class ThingActivatorCoreKitTest {
    private val fixture = CloudFixture()
    /**
     * The value is fixed per test instance, and JUnit builds a new instance, and so a new home,
     * for each test.
     */
    private val homeId: Long

    init {
        fixture.loginForPairing()
        homeId = fixture.createHome("Flat", listOf("Hall")).homeId
    }

    @After
    fun stop() {
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    private fun <T> ask(call: (IResultResponse) -> Unit): T {
        val slot = AtomicReference<Any>()
        call(object : IResultResponse {
            // A null result is stored as the text "null", so a null answer still fills the
            // reference.
            override fun onSuccess(result: Any?) = slot.set(result ?: "null")
            // Errors become "error:" plus the code, which is the form the other tests compare
            // against.
            override fun onError(code: String?, msg: String?) = slot.set("error:$code")
        })
        // The cast is unchecked, so asking for the wrong type fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return fixture.await(slot) as T
    }

    @Test
    fun categoriesLeadToADeviceKindsLinkModesAndTheSearchListsEveryKind() {
        val biz = ThingActivatorCoreKit.getCommonBizOpt()
        val level1 = ask<List<CategoryLevelOneBean>> { biz.getDeviceLevelFirstData(it) }
        assertEquals(listOf("electrical", "lighting", "sensors"), level1.map { it.level1Code })
        val lighting = ask<List<CategoryLevelTwoBean>> { biz.getDeviceLevelSecondData("lighting", 0, it) }
        assertEquals(listOf("Smart bulb"), lighting.map { it.name })
        // Uses the bizValue of the first second-level entry, the smart bulb, so this call depends
        // on the previous answer.
        val bulb = ask<CategoryLevelThirdBean> { biz.getDeviceLevelThirdDetailData(0, lighting[0].bizValue!!, it) }
        assertEquals(listOf(101), bulb.linkModes.map { it.linkMode })
        // Read synchronously from the cache once the detail request has answered; no callback is
        // involved.
        assertEquals("vdbulbpid", biz.getCacheThirdDetailData(0, "vdbulbpid")?.productId)
        val search = ask<List<CategorySearchBean>> { biz.getAllThirdLevelSearchData(false, it) }
        assertEquals(3, search.size)
        assertTrue(ask<String> { biz.getTokenByRelation(homeId, it) }.isNotEmpty())
    }

    @Test
    fun aProductsQrCodeParsesToPairingItAndAnyOtherCodeIsRefused() {
        val biz = ThingActivatorCoreKit.getCommonBizOpt()
        val parsed = AtomicReference<Any>()
        biz.parseQrCode("https://qr.example/?productId=vdplugpid", fixture.listener(parsed))
        // Only the query pair of the code reaches actionData, as a map holding that one pair.
        assertEquals(mapOf("productId" to "vdplugpid"), (fixture.await(parsed) as ScanActionBean).actionData)
        val refused = AtomicReference<Any>()
        biz.parseQrCode("hello", fixture.listener(refused))
        // A code that is not a product link is refused with QRCODE_INVALID.
        assertEquals("error:QRCODE_INVALID", fixture.await(refused))
    }

    @Test
    fun aProductsInfoAndGuideComeFromTheCatalogueAndAnUnpairedMacHasNoGateway() {
        val biz = ThingActivatorCoreKit.getCommonBizOpt()
        val product = AtomicReference<Any>()
        // Uses a callback of its own because the result type is nullable; only the product name is
        // kept.
        biz.getProductInfo("vdbulbpid", null, null, object : IThingDataCallback<ConfigProductInfoBean?> {
            override fun onSuccess(result: ConfigProductInfoBean?) = product.set(result?.name)
            override fun onError(errorCode: String?, errorMessage: String?) = product.set("error:$errorCode")
        })
        assertEquals("Smart bulb", fixture.await(product))
        val guide = AtomicReference<Any>()
        biz.getGuideInfoByPid("vdbulbpid", fixture.listener(guide))
        assertEquals(101, (fixture.await(guide) as ThingPidGuideInfoBean).linkMode)
        val gateway = AtomicReference<Any>()
        // Nothing is paired yet, so this MAC has no gateway.
        biz.queryGatewayOfSubDevice("DC:23:4D:00:00:02", fixture.listener(gateway))
        assertEquals("error:GATEWAY_NOT_EXIST", fixture.await(gateway))
    }

    @Test
    fun aSubDeviceAutoBoundToAGatewayIsFoundUnderIt() {
        val gateway = fixture.pairNearby(homeId, "vd0plug0001")
        val sub = fixture.pairNearby(homeId, "vd0sens0003")
        val biz = ThingActivatorCoreKit.getCommonBizOpt()
        val bound = AtomicReference<Any>()
        // Both ids come from pairing the nearby plug and sensor into the test's home, and binding
        // answers true.
        biz.autoBindSubDevice2Gateway(gateway, listOf(sub), fixture.listener(bound))
        assertEquals(true, fixture.await(bound))
        val found = AtomicReference<Any>()
        // The lookup goes by the sensor's MAC, and the gateway found must be the plug paired
        // above.
        biz.queryGatewayOfSubDevice(VirtualDevice.find("vd0sens0003")!!.mac, fixture.listener(found))
        assertEquals(gateway, (fixture.await(found) as GatewayBriefBean).gwId)
    }
}
