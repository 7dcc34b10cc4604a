package com.calverex.smart.outdoor.outdoor.plugin.values.add

/** Which value-added services of an outdoor device have lapsed, as the home page shows it. */
enum class HomeInvalidValueStyle {
    NONE,
    CLOUD_STORE,
    SIM_CARD,
    ALL
}
