package com.calverex.smart.panel.common.service

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.ThingUserAggregationPlugin
import com.calverex.smart.ai.assistant.service.AIAssistantEnableServiceImpl
import com.calverex.smart.ai.assistant.view.AIBarView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.PanelGuideSupport
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.guide.PanelVideoGuideActivity
import com.calverex.smart.panel.commons.R
import com.calverex.smart.sdk.bean.UiInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/** A panel opens through the panel common service: its guide, policy consent, risk tip and AI bar. */
@RunWith(RobolectricTestRunner::class)
class PanelCommonServiceTest {
    class Panel : AppCompatActivity(), PanelGuideSupport {
        val offered = AtomicReference<Any>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun provideDeviceId() = "dev1"
        override fun provideProductId() = "pid1"
        override fun onPanelGuideAvailable(deviceId: String, pid: String, guide: PanelCommonService.PanelGuider) = offered.set(guide)
        override fun onPanelPolicyAgreeAvailable(deviceId: String, pid: String, authorize: PanelCommonService.PanelPolicyAuthorize) =
            offered.set(authorize)
        override fun onPanelChildCertificationAvailable(deviceId: String, pid: String, authorize: PanelCommonService.PanelPolicyAuthorize) =
            offered.set("child")
    }

    private val fixture = CloudFixture()
    private lateinit var service: PanelCommonService
    private lateinit var panel: Panel

    @Before
    fun start() {
        MicroContext.init(RuntimeEnvironment.getApplication())
        PluginManager.registerComponent(ThingUserAggregationPlugin::class.java)
        MicroServiceManager.getInstance().registerService(PanelCommonServiceImpl::class.java)
        MicroServiceManager.getInstance().registerService(AIAssistantEnableServiceImpl::class.java)
        service = MicroServiceManager.getInstance().findServiceByInterface(PanelCommonService::class.java.name)
        fixture.registerAndLogin()
    }

    @After
    fun stop() {
        service.destroyPanelAddons(panel)
        fixture.stop()
    }

    private fun open(uiInfo: UiInfo = UiInfo()): Panel {
        panel = Robolectric.buildActivity(Panel::class.java, Intent().putExtra("extra_panel_uiinfo", uiInfo)).setup().get()
        return panel
    }

    /** The cloud's guide answer leaves out isShow: the guide shows once a session. */
    @Test
    fun aFirstUseVideoGuideOpensOverThePanelOnceASession() {
        fixture.cloud.panelGuides["pid1"] = JSONObject.parseObject("""{"type":1,"triggerType":0,"videoUrl":"${fixture.cloud.url()}/v.mp4"}""")
        val guide = AtomicReference<Any>()
        val callback = object : PanelCommonService.PanelGuideCallback {
            override fun onPanelGuideResult(deviceId: String, pid: String, guider: PanelCommonService.PanelGuider?) =
                guide.set(guider ?: "none")
        }
        service.checkGuide("dev1", "pid1", callback)
        open()
        val guider = fixture.await(guide) as PanelCommonService.PanelGuider
        assertTrue(guider.startGuide(panel))
        assertEquals(PanelVideoGuideActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)

        guide.set(null)
        service.checkGuide("dev1", "pid1", callback)
        assertEquals("none", fixture.await(guide))
    }

    @Test
    fun anUnagreedDevicePolicyAsksForConsentOverThePanel() {
        fixture.cloud.putAgreement("pid1", "privacy", "2", "Device privacy", "What the device collects")
        service.notifyPanelCreated(open())
        val authorize = fixture.await(panel.offered) as PanelCommonService.PanelPolicyAuthorize
        authorize.startAiPolicyAuthorize(panel)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Device privacy", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tittle).text.toString())
    }

    @Test
    fun aTakenDownPanelWarnsWhenItsAddOnsStart() {
        open(UiInfo().apply { isHasInfringementTokenDown = true })
        service.initPanelAddons(panel, AddOnEnv.RnApp("risk"), Bundle(), android.R.id.content)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anAICapableProductGetsTheAIBarUnderItsPanel() {
        val home = fixture.createHome("Flat", listOf())
        fixture.cloud.addDevice(home.homeId, "dev1", "Lamp", "pAI", mapOf("1" to false))
        fixture.cloud.addProductAIAgent("pAI", "Helper", "${fixture.cloud.url()}/a.png", "thingSmart://aiAssistant?agent=1", true)
        val args = Bundle().apply { putString("productId", "pAI"); putString("devId", "dev1") }
        service.initPanelAddons(open(), AddOnEnv.RnApp("ai"), args, android.R.id.content)
        val content = panel.findViewById<ViewGroup>(android.R.id.content)
        val end = System.currentTimeMillis() + 10_000
        while (content.children.none { it is AIBarView } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(content.children.any { it is AIBarView })
    }
}
