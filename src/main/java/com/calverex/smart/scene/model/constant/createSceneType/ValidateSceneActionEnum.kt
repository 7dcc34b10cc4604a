package com.calverex.smart.scene.model.constant.createSceneType

/** What a scene validation was made for. */
enum class ValidateSceneActionEnum {
    ADD,
    EDIT,
    DELETE,
}
