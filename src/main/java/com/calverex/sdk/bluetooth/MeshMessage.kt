package com.calverex.sdk.bluetooth

/** A message to one mesh address (4 hex digits) with its command. */
class MeshMessage(val destAddress: String, val cmd: Int)
