/*
 * Checks gateway selection against a cloud whose gateway product is limited to one category. The
 * test registers a gateway device and its ability, fetches abilities through GatewayAbilityUtils,
 * then copies the fetched category enum and infos onto the gateway bean before converting it to a
 * pop-up item. The conversion reads the globally set target category, so that category must be set
 * before convertToGatewayPopItems and cleared afterwards.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean
import com.calverex.smart.sdk.bean.ProductBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.loginForPairing
import java.util.concurrent.atomic.AtomicReference

/** The gateway choice: what the cloud says each gateway can take, and gateways that can't take the kind being paired grayed out. */
@RunWith(RobolectricTestRunner::class)
class GatewayAbilityUtilsTest {
    private val fixture = CloudFixture()

    @After
    fun stop() {
        // Fetched abilities stay cached by uuid between calls; clearing them and the shared target
        // category keeps one test's gateway from showing up in the next.
        GatewayAbilityUtils.clearAllCache()
        ActivatorContext.targetActivatorCategory = null
        fixture.stop()
    }

    @Test
    fun aGatewayLimitedToOtherCategoriesIsGrayedOutWithItsLimit() {
        fixture.loginForPairing()
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        fixture.cloud.addDevice(homeId, "gw1", "Hub", "gwpid", mapOf())
        // The cloud record gets the same uuid as the bean's uuId, since the ability text is looked
        // up by uuid.
        fixture.cloud.setDeviceField("gw1", "uuid", "gwuuid1")
        fixture.cloud.setGatewayAbility("gwpid", "SUPPORT_FIXED", """[{"name":"Light","categoryCode":"dj"}]""")
        val gateway = DeviceGatewayBean().apply {
            devId = "gw1"; uuId = "gwuuid1"; devName = "Hub"; online = true
            productBean = ProductBean().apply { capability = 1 shl 12 }
        }

        val answer = AtomicReference<Any>()
        GatewayAbilityUtils.fetchGatewayAbilityAsync(listOf(gateway), object : IThingResultCallback<List<GatewayAvailableCategoryBean>> {
            override fun onSuccess(result: List<GatewayAvailableCategoryBean>?) = answer.set(result)
            override fun onError(errorCode: String?, errorMessage: String?) = answer.set(errorCode)
        })
        val ability = (fixture.await(answer) as List<*>).single() as GatewayAvailableCategoryBean
        assertEquals("(only Light)", GatewayAbilityUtils.getAbilityTextByUuId("gwuuid1"))

        gateway.abilityCategory = ability.availableCategoryEnum
        gateway.categoryInfos = ability.firstCategoryInfos
        // A target kind outside the gateway's allowed list is what makes the item grayed out with
        // its tip; the item text is a prefix followed by the ability text read above.
        ActivatorContext.targetActivatorCategory = CategoryLevelThirdBean().apply { firstCategoryCode = "cz" }
        val item = GatewayItemTransformUtils.convertToGatewayPopItems(listOf(gateway)).single()
        assertEquals("Zigbee(only Light)", item.content)
        assertTrue(item.isNeedGrayOut && item.showTip)
    }
}
