package com.calverex.smart.scene.model.device

/**
 * @Description 基础蓝牙的数据
 */

data class BleIotData(
    val actionType: Int,
    val data: List<Byte>,
    val subCmd: Int,
    val packetMaxSize: Int
)
