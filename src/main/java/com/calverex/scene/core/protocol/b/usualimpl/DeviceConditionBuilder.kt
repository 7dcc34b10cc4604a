/*
 * Assembles a device scene condition from either an explicit Rule or the user's selections in a
 * DeviceConditionData, plus a map of display extras. Callers set up the builder through the
 * secondary constructor and chained setters, then call build, which reads all stored fields at
 * once, so every setter must run before build. build first picks the expression: a set rule wins
 * over rules derived from the data, and a lock-member rule covers the case with no data. It then
 * picks the extras, where a non-empty explicit map replaces every generated entry. The datapoint
 * type drives both choices, and raw or string datapoints also switch the match mode.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.BoolRule
import com.calverex.scene.core.protocol.expr.usualimpl.CalculateRule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.LockMemberRule
import com.calverex.scene.core.protocol.expr.usualimpl.RawRule
import com.calverex.scene.core.protocol.expr.usualimpl.StructPropertyRule
import com.calverex.scene.core.protocol.expr.usualimpl.StructRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceCalculateDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpCapabilityExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercent1Extra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercentExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceTempDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.LockMemberExtra
import com.calverex.scene.core.protocol.extra.usualimpl.PirDeviceDpExtra
import com.calverex.scene.core.tool.isMatterColorTempDp
import com.calverex.scene.core.util.DeviceUtils
import com.calverex.smart.uispecs.component.util.PercentUtils
import com.calverex.scene.core.util.TempUtils
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.SchemaExt

/**
 * An instance made with no arguments keeps empty ids, entity type 1 and EXPR_MATCH until setters
 * change them.
 */
class DeviceConditionBuilder() : IConditionBuilder {
    private var deviceConditionData: DeviceConditionData? = null
    /**
     * Holds the comparison operand: an Int threshold for value datapoints, where any other type
     * falls back to 0, or a member string for entity type 11 lock conditions built without data.
     */
    private var chooseValue: Any? = null

    constructor(
        deviceId: String,
        dpId: String,
        entityType: Int,
        deviceConditionData: DeviceConditionData? = null,
        chooseValue: Any? = null
    ) : this(){
        devId = deviceId
        this.dpId = dpId
        entityTypeValue = entityType
        this.deviceConditionData = deviceConditionData
        this.chooseValue = chooseValue
        // Raw and string datapoints get SIMPLE_MATCH here, pairing with the RawRule that build
        // emits for them; a later setCondType call still overrides this.
        if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_RAW ||
            deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_STRING) {
            condType = CondType.SIMPLE_MATCH
        }
    }

    @Deprecated("not in use")
    private var devName: String = ""
    private var devId: String = ""
    private var dpId: String = ""

    /**
     * Unchecked cast: the T the caller requests must be a supertype of DeviceConditionBuilder, or
     * a ClassCastException appears where the result is used.
     */
    override fun <T : com.calverex.scene.core.protocol.b.IConditionBuilder> setCondType(condType: com.calverex.scene.core.enumerate.CondType): T {
        this.condType = condType
        return this as T
    }

    private var condType: CondType = CondType.EXPR_MATCH

    override fun <T : com.calverex.scene.core.protocol.b.IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        // The incoming map is only cast to a mutable map, not copied; when it is non-empty, build
        // passes it through and skips all generated extras.
        this.extraInfo = extraInfo as MutableMap<String, Any?>?
        return this as T
    }

    private var extraInfo: MutableMap<String, Any?>? = null
    /**
     * When set, its expression is the only expression and deviceConditionData is ignored for the
     * expression, though it is still used for the extras.
     */
    private var rule: Rule? = null
    /**
     * for dp display extra info
     */
    private var tempUnit: String? = null
    /**
     * These temperature fields feed DeviceTempDpExtra only when the data's value unit is a
     * temperature unit; unset ones become empty text, scale 0 or an empty map.
     */
    private var originTempUnit: String? = null
    private var dpScale: Int? = null
    private var convertTemp :Map<String, Int>? = null
    /**
     * calType, timeWindow and maxSeconds feed DeviceCalculateDpExtra for duration conditions;
     * timeWindow defaults to 0, while maxSeconds is passed on even when null.
     */
    private var calType :String?=null
    private var timeWindow:Long?=null
    private var maxSeconds:Long?=null
    private var percent :MutableMap<String, String>? = null
    private var percent1 :MutableMap<String, String>? = null
    /**
     * Read only when the data's entity type is 7, for PirDeviceDpExtra, and it defaults to empty
     * text.
     */
    private var delayTime :String?=null
    /**
     * Initialized from the companion constant entityType, so a builder created without the
     * secondary constructor reports entity type 1.
     */
    private var entityTypeValue :Int = entityType
    //for member lock
    private var members: String?=null

    override fun build(): Any {
        val conditionBase = ConditionBase()
        conditionBase.setEntityId(devId)
        // Struct datapoints later overwrite this with 30; the lock branches compare this value
        // against 11.
        conditionBase.setEntityType(entityTypeValue)
        conditionBase.setEntitySubIds(dpId)

        var expr = if (rule != null) {
            mutableListOf(rule!!.expr)
        } else {
            if (deviceConditionData != null) {
                val deviceConditionData_ = deviceConditionData!!
                // The first checked option decides both the enum or boolean operand and whether
                // the duration branch applies.
                val operatorFirst = deviceConditionData_.otherTypeData?.firstOrNull{
                    it.checked
                }
                // For boolean datapoints only the key "true", in any letter case, gives true, and
                // a missing key gives false; for other types a missing item becomes the text
                // "null".
                var value = if (deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                    operatorFirst?.datapointKey.toBoolean()
                } else {
                    operatorFirst?.datapointKey.toString()
                }
                if (deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT) {
                    // Each property becomes a StructPropertyRule; a property without both an
                    // operator and an operand is dropped, and a null structTypeData leaves the
                    // expression null.
                    conditionBase.setEntityType(30)
                    deviceConditionData_.structTypeData?.let { structData ->
                        val propData = structData.properties.mapNotNull {
                            val key = it.basicData.propertyKey
                            var op: String? = null
                            var v: Any? = null
                            if (it.basicData.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                                // Operators are (symbol, selected) pairs and the first selected
                                // symbol wins, e.g. [(">", false), ("<=", true)] gives "<=".
                                op = it.valueData?.operators?.firstOrNull { op -> op.second }?.first
                                v = it.valueData?.value
                            } else if (it.basicData.type == DatapointType.DATAPOINT_TYPE_ENUM ||
                                it.basicData.type == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                                val propertyValueKey = it.optionsData?.propertyValues?.firstOrNull { pv -> pv.checked }?.propertyValueKey
                                if (propertyValueKey != null) {
                                    op = "=="
                                    v = if (it.basicData.type == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                                        // Strict parsing accepts only exactly "true" or "false";
                                        // any other key, such as "TRUE", becomes false.
                                        propertyValueKey.toBooleanStrictOrNull() ?: false
                                    } else {
                                        propertyValueKey
                                    }
                                }
                            }
                            if (op != null && v != null) {
                                key to (op to v)
                            } else {
                                null
                            }
                        }.map { it ->
                            StructPropertyRule.newInstance(it.first, it.second.first, it.second.second)
                        }
                        mutableListOf(StructRule.newInstance(propData).expr)
                    }
                } else if (deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                    val operators = deviceConditionData_.valueTypeData?.operators?.firstOrNull{
                        it.second
                    }?.first
                    // Color-temperature datapoints flip direction: a user choice of ">" is emitted
                    // as "<", and "==" or other symbols pass through unchanged.
                    val operations = if (deviceConditionData_.capability == "temp" && deviceConditionData_.isMatterColorTempDp() ||
                        deviceConditionData_.capability?.contains("mattertemp") == true ) {
                        when(operators){
                        // Reverse the comparison direction for color temperature
                            ">" -> "<"
                            "<" -> ">"
                            else -> operators
                        }
                    }else{
                        operators
                    }
                    // With no selected operator the rule uses "==", and a chooseValue that is not
                    // an Int, such as 5L or "5", becomes 0.
                    mutableListOf(
                        ValueRule.newInstance(
                            deviceConditionData_.datapointId.toString(),
                            operations ?: "==",
                            chooseValue as? Int ?: 0,
                            ExprType.DEVICE
                        ).expr
                    )
                } else if (deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_RAW ||
                    deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_STRING
                ) {
                    mutableListOf(
                        RawRule.newInstance(
                            deviceConditionData_.datapointId.toString(),
                            ExprType.DEVICE
                        ).expr
                    )
                } else if (deviceConditionData_.extraInfo?.calType.equals("duration") && operatorFirst?.virtualItem ?: false) {
                    mutableListOf(
                        CalculateRule.newInstance(
                            deviceConditionData_.datapointId.toString(),
                            value
                        ).expr
                    )
                }
                else if (value is Boolean){
                    mutableListOf(
                        BoolRule.newInstance(
                            deviceConditionData_.datapointId.toString(),
                            value,ExprType.DEVICE
                        ).expr
                    )
                } else {
                    mutableListOf(
                        EnumRule.newInstance(
                            deviceConditionData_.datapointId.toString(),
                            value as String,
                            ExprType.DEVICE
                        ).expr
                    )
                }
            } else {
                // Without data, entity type 11 builds a lock-member rule from chooseValue, using
                // empty text when it is missing or not a String; any other type leaves the
                // expression null.
                if (conditionBase.entityType == 11) {
                    mutableListOf(LockMemberRule.newInstance(chooseValue as? String ?: "").expr)
                } else {
                    null
                }
            }
        }
        conditionBase.setExpr(expr)
        // Uses the current condType, so the constructor's SIMPLE_MATCH switch or a setCondType
        // call takes effect only if it happens before build.
        conditionBase.setCondType(condType.type)
        // A non-empty explicit map wins outright; an empty or null one falls through to the
        // generated extras.
        val extra = if (!extraInfo.isNullOrEmpty()) {
            extraInfo
        } else {
            if (deviceConditionData != null) {
                val deviceConditionData_ = deviceConditionData!!
                //TempDp
                mutableMapOf<String, Any?>().apply {
                    val ruleDisplay = deviceConditionData_.otherTypeData?.firstOrNull{
                        it.checked
                    }
                    // Extras add up: a value datapoint with a temperature unit, a duration virtual
                    // item and entity type 7 gets all three groups, and putAll lets later equal
                    // keys overwrite earlier ones.
                    if (TempUtils.isTempUnit(deviceConditionData_.valueTypeData?.unit)) {
                        val tempDp = DeviceTempDpExtra(tempUnit?:"", originTempUnit?:"", dpScale?:0, convertTemp?: emptyMap()).extra
                        putAll(tempDp)
                    }
                    if (deviceConditionData_.extraInfo?.calType.equals("duration") && ruleDisplay?.virtualItem ?: false) {
                        val calDp = DeviceCalculateDpExtra(calType?:"", timeWindow?:0, maxSeconds).extra
                        putAll(calDp)
                    }
                    // Checks the entity type carried by the data, not entityTypeValue, so a
                    // builder-level type of 7 alone adds nothing.
                    if(deviceConditionData_.entityType?.equals(7) == true){
                        val delayTimeDpExtra = PirDeviceDpExtra(delayTime?:"").extra
                        putAll(delayTimeDpExtra)
                    }
                    //dpCapabilityDisplay
                    if (deviceConditionData_.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                        deviceConditionData_.valueTypeData?.let {
                            val displayValue = it.displayValue
                            // Looks up the schema by device id and numeric datapoint id; a missing
                            // entry gives a null schema and so no percent extra.
                            val schema = DeviceUtils.getSchemaMap(deviceConditionData_.deviceId)[deviceConditionData_.datapointId.toInt()] as SchemaExt?
                            if (deviceConditionData_.capability == "temp" && displayValue != null) {
                                val dpCapabilityExtra = DeviceDpCapabilityExtra(
                                    deviceConditionData_.capability,
                                     deviceConditionData_.datapointId.toString(),
                                    displayValue
                                ).extra
                                putAll(dpCapabilityExtra)
                            } else {
                                when (schema?.inputType) {
                                    // A display value already present wins; otherwise the
                                    // percentage is computed from value, min and max, and the
                                    // percent1 branch below uses the from-one calculation instead.
                                    VALUE_TYPE_PERCENT -> {
                                        val percentDpExtra = DeviceDpPercentExtra(deviceConditionData_.datapointId.toString(), displayValue?:
                                            PercentUtils.getPercent(it.value, it.min, it.max)
                                        ).extra
                                        putAll(percentDpExtra)
                                    }
                                    VALUE_TYPE_PERCENT_SECOND -> {
                                        val percent1DpExtra = DeviceDpPercent1Extra(deviceConditionData_.datapointId.toString(), displayValue?:
                                            PercentUtils.getPercentFromOne(it.value, it.min, it.max)
                                        ).extra
                                        putAll(percent1DpExtra)
                                    }
                                }
                            }

                            // Sets the flag under the same color-temperature test that flipped the
                            // operator in the expression, which keeps the two in step.
                            if ((deviceConditionData_.capability =="temp" && deviceConditionData_.isMatterColorTempDp())||
                                deviceConditionData_.capability?.contains("mattertemp") == true) {
                                put("shouldReverse", true)
                            }
                        }
                    }
                }
            } else {
                // Lock conditions without data carry the members text, empty when unset; other
                // types get no extras.
                if (conditionBase.entityType == 11)
                    LockMemberExtra(members ?: "").extra
                else null
            }
        }
        conditionBase.setExtraInfo(extra)
        return conditionBase
    }

    @Deprecated("not in use")
    fun setDevName(devName: String): DeviceConditionBuilder {
        this.devName = devName
        return this
    }

    /**
     * Setters only store values and return the same instance for chaining; nothing is checked
     * until build reads them.
     */
    fun setDevId(devId: String): DeviceConditionBuilder {
        this.devId = devId
        return this
    }

    /**
     * Overrides every expression that build would otherwise derive from deviceConditionData.
     */
    fun setRule(rule: Rule): DeviceConditionBuilder {
        this.rule = rule
        return this
    }

    fun setDpId(dpId: String): DeviceConditionBuilder {
        this.dpId = dpId
        return this
    }

    fun setTempUnit(tempUnit :String):DeviceConditionBuilder{
        this.tempUnit = tempUnit
        return this
    }

    fun setOriginTempUnit(originTempUnit :String) :DeviceConditionBuilder{
        this.originTempUnit = originTempUnit
        return this
    }

    fun setDpScale(dpScale :Int) :DeviceConditionBuilder{
        this.dpScale = dpScale
        return this
    }

    fun setConvertTemp(convertTemp :Map<String,Int>) : DeviceConditionBuilder {
        this.convertTemp = convertTemp
        return this
    }
    fun setTimeWindow(timeWindow:Long):DeviceConditionBuilder{
        this.timeWindow = timeWindow
        return this
    }
    fun setMaxSeconds(maxSeconds: Long):DeviceConditionBuilder{
        this.maxSeconds = maxSeconds
        return this
    }
    fun setPercent(percent: MutableMap<String, String>):DeviceConditionBuilder{
        this.percent = percent
        return this
    }
    fun setPercent1(percent1: MutableMap<String, String>):DeviceConditionBuilder{
        this.percent1 = percent1
        return this
    }

    /**
     * Accepts any type, but build reads it only as an Int for value datapoints or as a String for
     * lock members.
     */
    fun setChooseValue(chooseValue: Any):DeviceConditionBuilder{
        this.chooseValue = chooseValue
        return this
    }
    fun setCalType(calType: String):DeviceConditionBuilder{
        this.calType = calType
        return this
    }
    /**
     * Read only in build's path without data, and only when the entity type is 11.
     */
    fun setMembers(members: String):DeviceConditionBuilder{
        this.members = members
        return this
    }

    fun setDelayTime(delayTime :String):DeviceConditionBuilder{
        this.delayTime = delayTime
        return this
    }

    /**
     * The VALUE_TYPE constants are matched against a schema's inputType, and entityType seeds
     * entityTypeValue for every new builder.
     */
    companion object DEFAULT {
        const val VALUE_TYPE_PERCENT = "percent"
        const val VALUE_TYPE_PERCENT_SECOND = "percent1"


        const val entityId = "deviceId"
        const val entityType = 1
        const val entityName = "deviceName"
        const val entitySubIds = "dpId"
    }
}
