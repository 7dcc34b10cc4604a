/*
 * Checks that the extended data-point service turns a raw value into a display string once it has
 * fetched key points for the device's product. The cloud is given two key points for the lamp
 * product's temp code: raw 0 shows as 2700K and raw 1000 as 6500K. queryCapability fetches the
 * rules and reports each new rule through onRuleChanged, then calls onComplete with the device id.
 * The test also checks that no rule is made for a code without key points, and that a fresh
 * service instance reads the rules already stored.
 */
package com.calverex.smart.dp.extended

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class ExtendedDpServiceTest {

    @Test
    fun aDevicesColourTemperatureIsShownInKelvinOnceItsRulesAreQueried() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf("Hall"))
        // The lamp's data point 2 has the raw value 500, the value translated below.
        fx.cloud.addDevice(home.homeId, "lamp1", "Lamp", "lamp", mapOf("1" to true, "2" to 500))
        fx.cloud.putKeyPoints("lamp", "temp", """[{"originalValue":0,"displayValue":2700,"unit":"K"},{"originalValue":1000,"displayValue":6500,"unit":"K"}]""")
        // The bundle is initialised after the cloud data is in place, and the service is then
        // looked up by its interface name.
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        val service = MicroContext.findServiceByInterface<AbsExtendedDpService>(AbsExtendedDpService::class.java.name)
        // No rule exists before the capability query.
        assertNull(service.getRuleById("lamp1", "temp_value"))

        val done = AtomicReference<String>()
        val changed = AtomicReference<DpTranslateRule>()
        service.addObserver(object : RuleChangeCallback {
            override fun onRuleChanged(bizId: String, old: DpTranslateRule?, new: DpTranslateRule?) = changed.set(new)
            override fun onComplete(bizId: String) = done.set(bizId)
        })
        // Asks for rules for two codes on lamp1. "6" and the home id are passed through as the
        // service expects them.
        service.queryCapability(arrayListOf("temp_value", "bright_value"), "lamp1", "6", home.homeId)
        // await blocks until onComplete has given back the device id.
        assertEquals("lamp1", fx.await(done))

        // 500 lies between the key points, and the result is read linearly between them: 2700 +
        // (6500 − 2700) × 500 / 1000 = 4600, shown as 4600K.
        assertEquals("4600K", service.getRuleById("lamp1", "temp_value")!!.translate("lamp1", null, 500))
        // The rule id is built from the device id and the code's first segment: lamp1 with temp
        // gives lamp1_temp.
        assertEquals("lamp1_temp", changed.get().id)
        // The product has no brightness key points: no rule, and the stored rules outlive the service.
        assertNull(service.getRuleById("lamp1", "bright_value"))
        // A new ExtendedDpServiceImpl still finds the rule, and raw 0 falls on the first key
        // point, 2700K.
        assertEquals("2700K", ExtendedDpServiceImpl().getRuleById("lamp1", "temp_value")!!.translate("lamp1", null, 0))
        fx.stop()
    }
}
