/*
 * Assembles a weather scene condition as a ConditionBase from a city, a weather type and a chosen
 * value. Callers set the fields through the secondary constructor or the chained setters, then
 * call build, which reads every field only at that point, so setter order does not matter. build
 * fills the entity fields, then takes the expression from an explicit rule or else derives it from
 * the weather type. It takes extra info from a non-empty map or else generates a temperature, wind
 * or general extra object.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.weather.GeneralExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.TempExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.WindSpeedExtra
import com.calverex.smart.scene.model.constant.WeatherType

/**
 *
 * Description: 天气条件构建器
 *
 */
class WeatherConditionBuilder() : IConditionBuilder {

    private var condType = CondType.EXPR_MATCH
    private var weatherType: String = ""
    /**
     * Read only when build generates a TempExtra, as are dpScale, tempUnit and convertTemp.
     */
    private var originTempUnit: String? = null
    private var cityId: String = ""
    private var cityName: String = ""
    private var dpScale: Int? = null
    private var tempUnit: String? = null
    private var windSpeedUnit: String? = null
    private var convertTemp: Map<String, Int>? = null
    /**
     * Starts equal to the companion's entityType constant, and the secondary constructor
     * overwrites it.
     */
    private var entityKind: Int = 3
    private var operator: String? = null
    /**
     * Must be an Int for types in valueTypeArray and a String for all other types, or the casts in
     * build throw.
     */
    private var chooseValue:Any?=null
    /**
     * When set, its expression replaces the one build would derive from weatherType and
     * chooseValue.
     */
    private var rule: Rule? = null
    private var extraInfo: Map<String, Any>? = null

    /**
     * Keeps the enum's type string rather than the enum itself, and a null operator still becomes
     * "==" in build.
     */
    constructor(cityId: String,cityName:String,entityType:Int, weatherType:WeatherType,operator:String?="==",chooseValue:Any) : this() {
        this.cityId=cityId
        this.cityName=cityName
        this.entityKind=entityType
        this.weatherType=weatherType.type
        this.operator=operator
        this.chooseValue=chooseValue
    }

    override fun build(): Any {
        val conditionBase = ConditionBase().apply {
            this.entityId = cityId
            entityType = entityKind
            entitySubIds = weatherType
        }
        // With no rule and no extra map, a string that matches no WeatherType leaves both expr and
        // extraInfo null.
        val weatherTypeEnum = WeatherType.getByType(weatherType)
        conditionBase.expr = rule?.run {
            mutableListOf(expr)
        }?: weatherTypeEnum?.let {
            // For example, a numeric type with operator ">" and chooseValue 30 gets a value
            // comparison, while any other type gets an enum match on a string.
            if (it in WeatherType.valueTypeArray) {
                mutableListOf(ValueRule.newInstance(weatherType, operator?:"==", value = chooseValue as Int).expr)
            } else {
                mutableListOf(EnumRule.newInstance(weatherType, chooseValue as String).expr)
            }
        }
        conditionBase.condType = condType.type
        // An empty map counts as unset, so the per-type extra is generated instead.
        conditionBase.extraInfo = extraInfo?.takeIf {
            it.isNotEmpty()
        }?: run {
            weatherTypeEnum?.let {
                when (it) {
                    WeatherType.WEATHER_TYPE_TEMP -> TempExtra(
                        tempUnit ?: "",
                        convertTemp ?: mutableMapOf(),
                        originTempUnit,
                        dpScale,
                        cityName
                    ).extra
                    WeatherType.WEATHER_TYPE_WIND -> WindSpeedExtra(cityName,windSpeedUnit?:"").extra
                    else -> GeneralExtra(cityName).extra
                }
            }
        }
        return conditionBase
    }

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        // Unchecked cast, so the T the caller picks must be a type this builder actually is.
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setWeatherType(weatherType: String) = apply {
        this.weatherType = weatherType
    }

    fun originTempUnit(originTempUnit: String) = apply {
        this.originTempUnit = originTempUnit
    }

    fun setCityId(cityId: String) = apply {
        this.cityId = cityId
    }

    fun setCityName(cityName: String) = apply {
        this.cityName = cityName
    }

    fun setDpScale(dpScale: Int) = apply {
        this.dpScale = dpScale
    }

    fun setTempUnit(tempUnit: String) = apply {
        this.tempUnit = tempUnit
    }

    fun setWindSpeedUnit(windSpeedUnit: String) = apply {
        this.windSpeedUnit = windSpeedUnit
    }

    fun setConvertTemp(convertTemp: Map<String, Int>) = apply {
        this.convertTemp = convertTemp
    }

    fun setRule(rule: Rule) = apply {
        this.rule = rule
    }

    companion object DEFAULT {
        const val entityId = "cityId"
        const val entityName = "cityName"
        const val entityType = 3
        const val entitySubIds = "weatherType"
    }
}
