/*
 * Checks that NetworkResetDataProvider answers from the device kind held in ActivatorContext. The
 * catalogue detail for one product is fetched from the cloud and stored as the target category
 * before the provider is made and asked about link modes. It then expects reset steps for AP, none
 * for BT, and an empty video URL for EZ. Because the target category is shared state, it is
 * cleared after each test.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.android.network.CloudFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.loginForPairing
import java.util.concurrent.atomic.AtomicReference

/** The reset guide of the device kind chosen in the catalogue: its steps per link mode, and the AP hotspot it opens. */
@RunWith(RobolectricTestRunner::class)
class NetworkResetDataProviderTest {
    private val fixture = CloudFixture()

    init {
        // Logs in at construction, ahead of any test's cloud calls.
        fixture.loginForPairing()
    }

    @After
    fun stop() {
        ActivatorContext.targetActivatorCategory = null
        fixture.stop()
    }

    @Test
    fun theChosenKindsResetStepsAndHotspotComeFromTheCatalogue() {
        val slot = AtomicReference<Any>()
        ThingActivatorCoreKit.getCommonBizOpt().getDeviceLevelThirdDetailData(0, "vdplugpid", object : IResultResponse {
            override fun onSuccess(result: Any?) = slot.set(result)
            override fun onError(code: String?, msg: String?) = slot.set("error:$code")
        })
        ActivatorContext.targetActivatorCategory = fixture.await(slot) as CategoryLevelThirdBean
        val provider = NetworkResetDataProvider()

        assertTrue(provider.isHasStepReset(ConfigModeEnum.AP.type))
        assertFalse(provider.isUseFullReset(ConfigModeEnum.AP.type))
        assertEquals(
            listOf("Power on the device", "Hold the button for 5 s twice until the light blinks slowly"),
            provider.getStepData(ConfigModeEnum.AP.type).map { it.desc })
        assertTrue(provider.onlySupportWifi())
        // By this point the hotspot names of the chosen kind are in the shared ActivatorContext
        // list.
        assertEquals(listOf("SmartLife-XXXX"), ActivatorContext.thirdCategoryDetailHotSpotListByPid)
        // A link mode the kind does not pair in has no steps: the full-page guide is used.
        assertFalse(provider.isHasStepReset(ConfigModeEnum.BT.type))
        assertTrue(provider.isUseFullReset(ConfigModeEnum.BT.type))
        // With no video for EZ, the provider gives an empty string, not null.
        assertEquals("", provider.getVideoUrl(ConfigModeEnum.EZ.type))
    }
}
