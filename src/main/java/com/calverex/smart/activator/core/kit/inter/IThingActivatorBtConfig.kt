package com.calverex.smart.activator.core.kit.inter

/** The BLE pairing settings (ThingActivatorCoreKit.getBtConfig); no caller reads one yet. */
interface IThingActivatorBtConfig
