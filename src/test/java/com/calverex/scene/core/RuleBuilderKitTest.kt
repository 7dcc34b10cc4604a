/*
 * Builds scene linkage parts through LinkageRuleFactory. ConditionTool and ActionTool pick a
 * creator by type name and turn each builder into a condition or an action. The first test checks
 * what the timing, weather, geofence and device condition builders produce. It also checks the
 * device and delay actions, then joins everything into one rule. The second test takes creators
 * straight from the factory's registries. It checks verify, a default builder, and a builder of
 * the wrong kind.
 */
package com.calverex.scene.core

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.DeviceConditionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.GeofenceConditionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.WeatherConditionBuilder
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory
import com.calverex.scene.core.protocol.v.IChecker
import com.calverex.scene.core.tool.ActionTool
import com.calverex.scene.core.tool.ConditionTool
import com.calverex.scene.core.tool.LinkageRuleTool
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.model.device.DeviceActionData
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.OtherTypeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuleBuilderKitTest {
    private val factory = LinkageRuleFactory()

    @Test
    fun conditionsAndActionsOfEachKindAreBuiltIntoOneRule() {
        val timer = ConditionTool.create(factory, "timer", TimingConditionBuilder("Europe/Kyiv", "0111110", "07:30", "20261215"))!!
        assertEquals(6, timer.entityType())
        // The timing builder's four strings go unchanged into a single map in expr under
        // timeZoneId, loops, time and date.
        assertEquals(listOf(mapOf("timeZoneId" to "Europe/Kyiv", "loops" to "0111110", "time" to "07:30", "date" to "20261215")), timer.expr())

        val weather = ConditionTool.create(factory, "meteorology",
            WeatherConditionBuilder("c1", "Kyiv", 3, WeatherType.WEATHER_TYPE_TEMP, "<", 5))!!
        // Type, operator and value become one triple whose left side is $temp (escaped as \$ in
        // Kotlin), while the city name goes into extraInfo rather than expr.
        assertEquals(listOf(listOf("\$temp", "<", 5)), weather.expr())
        assertEquals("Kyiv", weather.extraInfo()!!["cityName"])

        val geofence = ConditionTool.create(factory, "geofence", GeofenceConditionBuilder(100, 50.4, 30.5, "Home", "enter"))!!
        assertEquals(10, geofence.entityType())

        // A boolean datapoint with id 1 and two choices, true shown as On and false shown as Off;
        // with it the expected expression compares $dp1 with true.
        val switchOn = DeviceConditionData("lamp1", DatapointType.DATAPOINT_TYPE_BOOLEAN, 1, "Switch", "",
            null, listOf(OtherTypeData("true", "On", true), OtherTypeData("false", "Off", false)), 1, null)
        val device = ConditionTool.create(factory, "device", DeviceConditionBuilder("lamp1", "1", 1, switchOn))!!
        assertEquals(listOf(listOf("\$dp1", "==", true)), device.expr())

        val detail = DeviceActionDetailBean().apply {
            deviceActionDataList = mutableListOf(DeviceActionData().apply {
                dpId = 1
                datapointType = DatapointType.DATAPOINT_TYPE_BOOLEAN
                dpEnumTypeData.valueKey = listOf(true, false)
            })
        }
        // The action is built from the label "Off": the test expects datapoint "1" to map to false
        // in executorProperty and "Off" to be written back into the detail's currentValue.
        val turnOff = ActionTool.create(factory, "device", DeviceActionBuilder("lamp1", detail, 1, "Off"))!!
        assertEquals("dpIssue", turnOff.actionExecutor())
        assertEquals(mapOf("1" to false), turnOff.executorProperty())
        assertEquals("Off", detail.currentValue)
        val wait = ActionTool.create(factory, "delay", DelayActionBuilder(1, 30))!!
        // The delay's 1 and 30 come back as strings under minutes and seconds.
        assertEquals(mapOf("minutes" to "1", "seconds" to "30"), wait.executorProperty())

        // An unknown type name gives null rather than an exception.
        assertNull(ConditionTool.create(factory, "rainbow", TimingConditionBuilder()))
        val rule = LinkageRuleTool.create(factory, emptyList(), listOf(timer, weather, geofence, device), listOf(wait, turnOff))
        assertEquals(4, rule.conditions()!!.size)
        // Conditions keep all four entries, and actions keep the order they were passed in: delay
        // first, then the device issue.
        assertEquals(listOf("delay", "dpIssue"), rule.actions()!!.map { it!!.actionExecutor() })
    }

    @Test
    fun aCreatorHandsItsPartToTheChecker() {
        // Passes only a condition whose expr is non-null and non-empty, so the default geofence
        // builder fails and the filled one passes.
        val checker = object : IChecker<ICondition> {
            override fun check(t: ICondition): Any = (t.expr() ?: emptyList<Any>()).isNotEmpty()
        }
        val creator = factory.conditionFactory.getByType("geofence")!!
        assertEquals(false, creator.verify(checker, creator.create(GeofenceConditionBuilder())!!))
        assertEquals(true, creator.verify(checker, creator.create(GeofenceConditionBuilder(100, 50.4, 30.5, "Home", "exit"))!!))
        // The delay creator given a timing condition builder returns null; the cast to IAction?
        // only sets the static type for assertNull.
        val notAnAction = factory.actionFactory.getByType("delay")!!.create(TimingConditionBuilder())
        assertNull(notAnAction as IAction?)
        // The created geofence condition's runtime class is exactly ConditionBase, not a subclass.
        assertEquals(ConditionBase::class.java, creator.create(GeofenceConditionBuilder())!!.javaClass)
    }
}
