package com.calverex.smart.dp.parser.api

/** The switch data points of a device, set together. */
interface ISwitch {
    fun getCommands(value: Any): String
    fun getSwitchDpIds(): List<String>
    fun getSwitchStatus(): Int
    fun getSwitchType(): Int
    fun getValue(dpId: String): Boolean
}
