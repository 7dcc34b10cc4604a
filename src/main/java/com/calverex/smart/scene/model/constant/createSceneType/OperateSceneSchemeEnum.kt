package com.calverex.smart.scene.model.constant.createSceneType

/** How a scene is being made: the normal way, or for a gateway's local scene. */
enum class OperateSceneSchemeEnum {
    SCHEMA_NORMAL,
    SCHEMA_ZIGBEE_LOCAL,
}
