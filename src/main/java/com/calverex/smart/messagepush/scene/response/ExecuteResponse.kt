package com.calverex.smart.messagepush.scene.response

/** The answer to a scene request: [success 0/1][status code], then the request's data echoed. */
class ExecuteResponse {
    var success: Int = 0
    var statusCode: Int = 0
    var originData: ByteArray = byteArrayOf()

    val parseResponse: ByteArray
        get() = byteArrayOf(success.toByte(), statusCode.toByte()) + originData
}
