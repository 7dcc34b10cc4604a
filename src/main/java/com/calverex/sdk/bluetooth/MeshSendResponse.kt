package com.calverex.sdk.bluetooth

import com.calverex.smart.android.blemesh.ble.BleMeshResponse

/**
 * A node's answer, decrypted: its status (hvu, 0 for done), the node's address, the code it answers
 * (the sequence number of the request, or 32769 for a report of its own) and its data (vu).
 */
class MeshSendResponse(
    val hvu: Int,
    val sourceAddress: Int,
    val dictionary: Int,
    val vu: ByteArray,
    val response: BleMeshResponse
)
