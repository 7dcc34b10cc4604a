package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * 地理围栏路由bean
 */
data class GeofencingModeRouter(val index: Int? = null,
                                val source: String? = null, )
