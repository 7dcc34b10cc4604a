package com.calverex.smart.messagepush.scene.bean

/**
 *data： Data payload
 *packetMaxSize：Single-packet max length
 */
data class BleIotData(val actionType: Int, val data: List<Byte>, val subCmd: Int, val packetMaxSize: Int)
