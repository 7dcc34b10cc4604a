package com.calverex.smart.activator.core.kit.constant

/** The channels a device scan listens on. */
enum class ThingActivatorScanType {
    BLUETOOTH, EZ, LOCAL_GATEWAY, SUB, FREE_PWD, GW_ROUTER, LIGHTNING, MATTER
}
