/*
 * Holds one instance, built when the companion loads, behind a private constructor; getInstance
 * hands that same object to every caller.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.inter.IThingActivatorBtConfig

/** The one BLE pairing settings object. */
class ThingActivatorBtConfig private constructor() : IThingActivatorBtConfig {
    companion object {
        private val instance = ThingActivatorBtConfig()

        @JvmStatic
        fun getInstance(): ThingActivatorBtConfig = instance
    }
}
