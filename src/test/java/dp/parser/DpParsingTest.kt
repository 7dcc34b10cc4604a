/*
 * Feeds device beans into the data-point parser plugin and checks the parsers it builds for them.
 * The lamp test covers the schema, its percent extension, and the shortcut's display, quick-op and
 * switch lists. The sign test first registers a standard function config, then checks that quotes
 * in a string value are escaped inside the command JSON. Each test starts a CloudFixture and
 * initialises the biz bundle before asking PluginManager for the plugin, and it stops the fixture
 * at the end.
 */
package dp.parser

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.dp.parser.api.IEnumDp
import com.calverex.smart.dp.parser.api.IStringDp
import com.calverex.smart.interior.api.IAppDpParserPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.sdk.bean.ProductStandardConfig
import com.calverex.smart.sdk.bean.ShortCutBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DpParsingTest {

    /**
     * Builds a lamp whose schema declares three points: 1 is the switch, 2 is brightness from 10
     * to 1000, and 3 is the work mode. The given map supplies their current values, and the
     * shortcut marks 1 as the switch, shows 2 and 3 on the card and offers 3 as the only quick
     * action.
     */
    private fun lamp(dps: Map<String, Any>) = DeviceBean().apply {
        devId = "lamp1"
        productId = "lamp"
        setDps(HashMap(dps))
        productBean = ProductBean().apply {
            setSchemaInfo("""{"schema":"[{\"id\":\"1\",\"code\":\"switch_led\",\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},
                {\"id\":\"2\",\"code\":\"bright_value\",\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"min\\\":10,\\\"max\\\":1000,\\\"scale\\\":0,\\\"step\\\":1}\"},
                {\"id\":\"3\",\"code\":\"work_mode\",\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"enum\\\",\\\"range\\\":[\\\"white\\\",\\\"colour\\\"]}\"}]",
                "schemaExt":"[{\"id\":2,\"inputType\":\"percent\"}]"}""")
            shortcut = ShortCutBean().apply {
                switchDp = 1
                displayDps = listOf("2", "3")
                quickOpDps = listOf("3")
                // Only one label per list is given, so other label lookups fall back to their key,
                // as the quick-op name assertion shows.
                displayMsgs = hashMapOf("dp_work_mode_colour" to "Colour", "quickop_dp_work_mode_white" to "White")
            }
        }
    }

    @Test
    fun aDevicesDataPointsAreParsedForItsCardAndQuickActions() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        val plugin = PluginManager.service(IAppDpParserPlugin::class.java)
        plugin.update(lamp(mapOf("1" to false, "2" to 505, "3" to "colour")))
        val parser = plugin.getParser("lamp1")

        // Brightness 505 on the 10..1000 range with the percent input type shows as
        // (505-10)/(1000-10)=0.5, so 50%. Mode colour shows its "dp_work_mode_colour" label.
        assertEquals(listOf("50%", "Colour"), parser.displayDp.map { it.getDisplayStatus() })
        val mode = parser.operableDp.single() as IEnumDp
        // Names follow the schema's range order, white then colour, each looked up under its
        // quickop_ key.
        assertEquals(listOf("White", "quickop_dp_work_mode_colour"), mode.getNames())
        assertEquals("""{"3":"white"}""", mode.getCommands("white" as Any))
        // Dp 1 holds false here, and 2 is the status the parser is expected to report for it;
        // switch commands are keyed by dp id.
        assertEquals(2, parser.switchDp.getSwitchStatus())
        assertEquals("""{"1":true}""", parser.switchDp.getCommands(true))
        assertEquals(3, parser.allDp.size)
        fx.stop()
    }

    @Test
    fun aTextWithQuotesIsSentThroughItsStandardFunction() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        PluginManager.service(IThingDevicePlugin::class.java).thingSmartDeviceInstance.putStandardProductConfig(arrayListOf(
            ProductStandardConfig().apply {
                // The standard config for product sign relates its text function to dp 4, which
                // the sign's schema declares as a string of up to 255 characters.
                productId = "sign"
                functionSchemaList = listOf(ProductStandardConfig.FunctionSchemaBean().apply {
                    strategyValue = """{"text":"$"}"""
                    relationDpIdMaps = hashMapOf<String, Any>("text" to 4)
                })
            }))
        val plugin = PluginManager.service(IAppDpParserPlugin::class.java)
        plugin.update(DeviceBean().apply {
            devId = "sign1"
            productId = "sign"
            setDps(hashMapOf<String, Any>("4" to "Open"))
            productBean = ProductBean().apply {
                setSchemaInfo("""{"schema":"[{\"id\":\"4\",\"code\":\"text\",\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"string\\\",\\\"maxlen\\\":255}\"}]"}""")
                shortcut = ShortCutBean().apply {
                    displayDps = listOf("4")
                    displayMsgs = hashMapOf()
                }
            }
        })
        val text = plugin.getParser("sign1").displayDp.single() as IStringDp
        // The quotes inside the text must come out escaped, so the command stays valid JSON.
        assertEquals("""{"4":"Say \"hi\""}""", text.getCommands("Say \"hi\""))
        fx.stop()
    }
}
