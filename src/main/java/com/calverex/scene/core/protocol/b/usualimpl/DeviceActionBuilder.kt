/*
 * Turns a user's choice for a device datapoint into an ActionBase for a scene action. Callers
 * supply the device id, the DeviceActionDetailBean and the selected raw and display values through
 * a constructor or chained setters, then call build(). build() picks the executor name from the
 * step flag and device type. It fills the executor and extra properties from explicit maps or from
 * construct(), which walks the detail bean by function type and datapoint type. construct() also
 * writes the selection back into the detail bean (current value, key or index), so the bean passed
 * in is changed by build().
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder
import com.calverex.scene.core.util.TempUtils
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.constant.DeviceStepType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.LightDeviceChooseBean

open class DeviceActionBuilder : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    /**
     * Stays empty until set, and build() uses it unchanged as the entity id.
     */
    private var devId: String = ""
    private var deviceActionDetailData: DeviceActionDetailBean? = null

    /**
     * Raw selection. Depending on the branch it is parsed as an Int through toString(), used as an
     * enum index, kept as-is for temperature units, or cast to LightDeviceChooseBean for lights.
     */
    private var selDpValue: Any? = null
    /**
     * Display form of the selection. It is copied into the detail bean's currentValue, and for
     * lights it is also sent as the "rgba" extra property.
     */
    private var selDpDisplayValue: Any? = null
    /**
     * Read only in step mode, where its type string, or an empty string when unset, is written to
     * the datapoint.
     */
    private var type: DeviceStepType? = null
    /**
     * These three temperature settings are copied into the extra properties only when the
     * datapoint unit is a temperature unit.
     */
    private var convertTemp: Map<String, Int>? = null
    private var originTempUnit: String? = null
    private var dpScale: Int? = null

    /**
     * Switches build() to the "dpStep" executor and switches construct() to the step branch.
     */
    private var isStep = false

    constructor()

    /**
     * Here the display value is non-null, unlike the nullable field, while the step type and
     * temperature settings still need their setters.
     */
    constructor(
        devId: String,
        deviceActionDetailData: DeviceActionDetailBean,
        selDpValue: Any?,
        selDpDisplayValue: Any,
        isStep: Boolean = false,
    ) {
        this.devId = devId
        this.deviceActionDetailData = deviceActionDetailData
        this.selDpValue = selDpValue
        this.selDpDisplayValue = selDpDisplayValue
        this.isStep = isStep
    }

    companion object DEFAULT {
        const val actionExecutor = "dpIssue"

        const val entityId = "devId"
    }

    fun setDevId(devId: String): DeviceActionBuilder {
        this.devId = devId
        return this
    }

    fun setDeviceActionDetailData(deviceActionDetailData: DeviceActionDetailBean): DeviceActionBuilder {
        this.deviceActionDetailData = deviceActionDetailData
        return this
    }

    fun setSelDpValue(selDpValue: Any?): DeviceActionBuilder {
        this.selDpValue = selDpValue
        return this
    }

    fun setSelDpDisplayValue(selDpDisplayValue: Any): DeviceActionBuilder {
        this.selDpDisplayValue = selDpDisplayValue
        return this
    }

    fun setType(type: DeviceStepType): DeviceActionBuilder {
        this.type = type
        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): DeviceActionBuilder {
        this.convertTemp = convertTemp
        return this
    }

    fun setOriginTempUnit(originTempUnit: String): DeviceActionBuilder {
        this.originTempUnit = originTempUnit
        return this
    }

    fun setDpScale(dpScale: Int): DeviceActionBuilder {
        this.dpScale = dpScale
        return this
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty
        return this as T
    }

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty
        // The cast is unchecked because T is erased, so choosing a wrong T fails only where the
        // result is used.
        return this as T
    }

    /**
     * Builds two maps from scratch on each call: dpIds maps datapoint ids to values and serves as
     * the executor property, and asBase holds extra information. With both flags it returns
     * [dpIds, asBase], with only isExecutor it returns [dpIds], and otherwise it returns [asBase].
     */
    private fun construct(isExecutor: Boolean = false, isExtra: Boolean = false): Array<Map<String, Any?>> {
        val dpIds = mutableMapOf<String, Any?>()
        val asBase = mutableMapOf<String, Any?>()
        // Without detail data both maps stay empty, so build() produces empty executor and extra
        // properties.
        this.deviceActionDetailData?.let { deviceActionDetailData ->
            if (isStep) {
                // Step mode uses only the first datapoint, and a null first entry leaves both maps
                // empty.
                val deviceActionData = deviceActionDetailData.deviceActionDataList[0]
                deviceActionData?.apply {
                    // selDpValue must render as an integer string. For example, 5 becomes step 5,
                    // while null renders as "null" and throws NumberFormatException.
                    step = selDpValue.toString().toInt()
                    this.type = this@DeviceActionBuilder.type?.type ?: ""
                    deviceActionDetailData.currentValue = selDpDisplayValue
                    // The step map describes the adjustment rather than a target value: dpId, min,
                    // max, step and type.
                    dpIds["dpId"] = this.dpId
                    dpIds["min"] = this.dpValueTypeData.min
                    dpIds["max"] = this.dpValueTypeData.max
                    dpIds["step"] = this.step
                    dpIds["type"] = this.type
                }
            } else {
                // Outside step mode the function type decides the layout, and any function type
                // other than common or light leaves both maps empty.
                when (deviceActionDetailData.functionType) {
                    DpCodeType.FUNCTION_TYPE_COMMON.type -> {
                        val deviceActionData = deviceActionDetailData.deviceActionDataList[0]
                        deviceActionData?.apply {
                            // Value datapoints get numeric handling, and every other datapoint
                            // type is handled as an index into valueKey.
                            when (datapointType) {
                                DatapointType.DATAPOINT_TYPE_VALUE -> {
                                    // A temperature-capability datapoint with a display value
                                    // stores the display text under the "kelvin" extra key, keyed
                                    // by dpId, and stores the integer selection under dpId in the
                                    // executor map.
                                    if (capability == "temp" && selDpDisplayValue != null) {
                                        dpValueTypeData.currentValueKey = selDpValue.toString().toInt()
                                        deviceActionDetailData.currentValue = selDpDisplayValue
                                        asBase["kelvin"] = mapOf(dpId.toString() to deviceActionDetailData.currentValue.toString())
                                        dpIds[dpId.toString()] = selDpValue.toString().toInt()
                                    } else {
                                        when (dpValueType) {
                                            DeviceDpValueType.DP_VALUE_TYPE_PERCENT,
                                            DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1,
                                            DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN,
                                            DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1,
                                            -> {
                                                dpValueTypeData.currentValueKey = selDpValue.toString().toInt()
                                                deviceActionDetailData.currentValue = selDpDisplayValue
                                                // The extra key is the value type's own type string.
                                                // For example, dpId 3 with display "50%" yields
                                                // asBase[that type] = {"3"="50%"}.
                                                asBase[dpValueType.type] = mapOf(dpId.toString() to deviceActionDetailData.currentValue.toString())
                                                dpIds[dpId.toString()] = selDpValue.toString().toInt()
                                            }

                                            else -> {
                                                // For temperature units the raw value is kept
                                                // without parsing. A null selection falls back to
                                                // the datapoint minimum in the bean and to 0 in the
                                                // executor map.
                                                if (TempUtils.isTempUnit(dpValueTypeData.unit)) {
                                                    dpValueTypeData.currentValueKey = selDpValue ?: dpValueTypeData.min
                                                    asBase["originTempUnit"] = originTempUnit
                                                    asBase["dpScale"] = dpScale
                                                    asBase["convertTemp"] = convertTemp
                                                    dpIds[dpId.toString()] = selDpValue ?: 0
                                                } else {
                                                    // Plain numeric values must parse as integers,
                                                    // otherwise NumberFormatException is thrown.
                                                    dpValueTypeData.currentValueKey = selDpValue.toString().toInt()
                                                    dpIds[dpId.toString()] = selDpValue.toString().toInt()
                                                }
                                                deviceActionDetailData.currentValue = selDpDisplayValue
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // selDpValue is an index into valueKey. For example, index 1
                                    // with valueKey [false, true] sends true for a boolean
                                    // datapoint, while other types send the key's string form.
                                    dpEnumTypeData.currentIndex = selDpValue.toString().toInt()
                                    deviceActionDetailData.currentValue = selDpDisplayValue
                                    if (deviceActionData.datapointType == DatapointType.DATAPOINT_TYPE_BOOLEAN) {
                                        dpIds[deviceActionData.dpId.toString()] = deviceActionData.dpEnumTypeData.valueKey[deviceActionData.dpEnumTypeData.currentIndex]
                                    } else {
                                        dpIds[deviceActionData.dpId.toString()] =
                                            deviceActionData.dpEnumTypeData.valueKey[deviceActionData.dpEnumTypeData.currentIndex].toString()
                                    }
                                }
                            }
                        }
                    }

                    DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
                        // Every light datapoint gets an entry. Each colour, brightness or
                        // temperature branch casts selDpValue to LightDeviceChooseBean, so a
                        // selection of any other type throws ClassCastException.
                        deviceActionDetailData.currentValue = selDpDisplayValue
                        asBase["rgba"] = selDpDisplayValue
                        deviceActionDetailData.deviceActionDataList?.forEach {
                            when (it.lightType) {
                                LightType.LIGHT_TYPE_COLOR_BEACON -> {
                                    (selDpValue as LightDeviceChooseBean).beaconColor.let { beaconColor ->
                                        it.dpValueTypeData.currentValueKey = beaconColor
                                        dpIds[it.dpId.toString()] = beaconColor
                                        // Colour branches tag functionCode as the colour type and
                                        // brightness tags it as white. When both kinds are
                                        // present, whichever datapoint comes later in the list
                                        // sets the final value.
                                        asBase["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                                    }
                                }

                                LightType.LIGHT_TYPE_COLOR_MATTER -> {
                                    (selDpValue as LightDeviceChooseBean).matterColor.let { matterColor ->
                                        it.dpValueTypeData.currentValueKey = matterColor
                                        dpIds[it.dpId.toString()] = matterColor
                                        asBase["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                                    }
                                }

                                LightType.LIGHT_TYPE_COLOR_OLD, LightType.LIGHT_TYPE_COLOR_LEGACY -> {
                                    (selDpValue as LightDeviceChooseBean).colorOldRgb.let { colorOldRgb ->
                                        it.dpValueTypeData.currentValueKey = colorOldRgb
                                        dpIds[it.dpId.toString()] = colorOldRgb
                                        asBase["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                                    }
                                }

                                LightType.LIGHT_TYPE_COLOR_NEW -> {
                                    (selDpValue as LightDeviceChooseBean).colorNewStr.let { colorNewStr ->
                                        it.dpValueTypeData.currentValueKey = colorNewStr
                                        dpIds[it.dpId.toString()] = colorNewStr
                                        asBase["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                                    }
                                }

                                LightType.LIGHT_TYPE_BRIGHT -> {
                                    (selDpValue as LightDeviceChooseBean).brightness.let { brightness ->
                                        it.dpValueTypeData.currentValueKey = brightness
                                        dpIds[it.dpId.toString()] = brightness
                                        asBase["functionCode"] = LightType.LIGHT_TYPE_WHITE.type
                                    }
                                }

                                LightType.LIGHT_TYPE_TEMP -> {
                                    (selDpValue as LightDeviceChooseBean).temp.let { temp ->
                                        it.dpValueTypeData.currentValueKey = temp
                                        // The temperature branch sets the value but leaves
                                        // functionCode untouched.
                                        dpIds[it.dpId.toString()] = temp
                                    }
                                }

                                else -> {
                                    // Light datapoints of other types resend their existing
                                    // current value unchanged.
                                    dpIds[it.dpId.toString()] = it.dpValueTypeData.currentValueKey
                                }
                            }
                        }
                    }
                }
            }
        }
        return if (isExecutor && isExtra) {
            arrayOf(dpIds, asBase)
        } else if (isExecutor) {
            arrayOf(dpIds)
        } else {
            arrayOf(asBase)
        }
    }

    override fun build(): Any {
        val actionBase = ActionBase()
        // Step mode takes precedence over device type, so a group device in step mode still gets
        // "dpStep".
        actionBase.actionExecutor = if (isStep) {
            "dpStep"
        } else {
            if (deviceActionDetailData?.deviceType == DeviceType.GROUP_DEVICE) {
                "deviceGroupDpIssue"
            } else {
                actionExecutor
            }
        }
        actionBase.executorProperty = if (executorProperty.isNullOrEmpty()) {
            // Only isExecutor is set, so element [0] is dpIds.
            construct(isExecutor = true, isExtra = false)[0]
        } else {
            executorProperty
        }

        // Any executor property value equal to "toggle", whether built or supplied, overrides the
        // executor chosen above.
        if(actionBase.executorProperty?.containsValue("toggle") == true){
            actionBase.actionExecutor = "toggle"
        }
        actionBase.extraProperty = if (extraProperty.isNullOrEmpty()) {
            // Element [0] here is asBase. This second call to construct() repeats its parsing and
            // its writes to the detail bean.
            construct(isExecutor = false, isExtra = true)[0]
        } else {
            extraProperty
        }
        // The entity id is the device id rather than the entityId constant.
        actionBase.entityId = devId
        return actionBase
    }
}
