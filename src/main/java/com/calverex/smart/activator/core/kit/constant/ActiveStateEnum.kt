package com.calverex.smart.activator.core.kit.constant

/** The states a Matter device's commissioning goes through, as its third-party listener hears them. */
enum class ActiveStateEnum {
    COMMISSION_STATE_NOCSIGNING, COMMISSION_STATE_COMMISSION, COMMISSION_STATE_ACTIVATING
}
