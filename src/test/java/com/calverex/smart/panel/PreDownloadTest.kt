/*
 * Registers the device plugin, the pre-download service and a recording mini-app preload service.
 * It then loads a home holding an RN panel device and a mini-app panel device and asks the
 * pre-download service to handle both. The test expects only the mini-app device to reach the
 * preload engine, given as its app id and devId.
 */
package com.calverex.smart.panel

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.common.api.PreDownloadService
import com.calverex.smart.panel.common.service.PreDownloadServiceImpl
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class PreDownloadTest {
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    /** What the mini-app engine was asked to preload. */
    class Preloads : AbsMiniAppPreService() {
        override fun cancelPreload() {}
        override fun preload() {}
        // Records the pairs as "appId/devId" joined by the default separator, which for the single
        // pair here is just "app42/mp1".
        override fun preload(appIdDevIdPairs: List<android.util.Pair<String, String>>) {
            asked.set(appIdDevIdPairs.joinToString { "${it.first}/${it.second}" })
        }
        // Kept in the companion because the service manager creates the instance, so the test
        // cannot hold it; the value outlives each test for the rest of the process.
        companion object { val asked = AtomicReference<String>() }
    }

    @Test
    fun miniAppPanelsArePreloadedAndRnPanelsAreNot() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        MicroServiceManager.getInstance().registerService(PreDownloadServiceImpl::class.java)
        // Registered under the abstract class's name, so a lookup by that name returns Preloads.
        MicroServiceManager.getInstance().registerService(AbsMiniAppPreService::class.java.name, Preloads::class.java)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "rn1", "Lamp", "pRn", mapOf("1" to false))
        fx.cloud.addDevice(home.homeId, "mp1", "Fan", "pMini", mapOf("1" to false))
        // Only pMini gets a panel of type SMART_MINIPG with bizClientId "app42"; no panel is set
        // here for pRn.
        fx.cloud.setPanel("pMini", mapOf("ui" to "mini_1", "type" to "SMART_MINIPG", "bizClientId" to "app42"))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        val service = MicroServiceManager.getInstance().findServiceByInterface<PreDownloadService>(PreDownloadService::class.java.name)
        // Called with the RN type, yet the assertion expects the mini-app device to be preloaded
        // and the RN device not.
        service.preDownloadDevicePanels(listOf(ThingHomeSdk.getDataInstance().getDeviceBean("rn1"), ThingHomeSdk.getDataInstance().getDeviceBean("mp1")), PreDownloadService.RN)
        assertEquals("app42/mp1", fx.await(Preloads.asked))
    }
}
