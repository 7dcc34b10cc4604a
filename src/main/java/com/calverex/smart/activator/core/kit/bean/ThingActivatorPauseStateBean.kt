package com.calverex.smart.activator.core.kit.bean

/** A pairing paused at a stage (e.g. waiting for the Wi-Fi), with the device's status there. */
class ThingActivatorPauseStateBean(val uuid: String?, val configStage: Int, val status: Int)
