package com.calverex.smart.scene.model.constant

/** The role of a data point in a light's action. */
enum class LightType(val type: String) {
    LIGHT_TYPE_COLOR("colour"),
    LIGHT_TYPE_WHITE("white"),
    LIGHT_TYPE_COLOR_OLD("colour_old"),
    LIGHT_TYPE_COLOR_LEGACY("colour_legacy"),
    LIGHT_TYPE_COLOR_NEW("colour_new"),
    LIGHT_TYPE_COLOR_BEACON("colour_beacon"),
    LIGHT_TYPE_COLOR_MATTER("colour_matter"),
    LIGHT_TYPE_BRIGHT("bright"),
    LIGHT_TYPE_TEMP("temp"),
    LIGHT_TYPE_OTHER("other"),
}
