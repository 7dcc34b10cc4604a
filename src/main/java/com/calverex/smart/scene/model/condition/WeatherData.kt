/*
 * Groups one weather entity's id, icon, name and datapoint type with its value range, enum options
 * and any attached scene condition.
 */
package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.constant.DatapointType

data class WeatherData constructor(
    val entityType: Int,
    val entitySubId: String,
    val icon: String,
    val datapointType: DatapointType,
    val entityName: String,
    val valueData: WeatherValueData?,
    val enumData: List<WeatherEnumData>,
    val sceneCondition: SceneCondition?
)
