package com.calverex.smart.messagepush.scene.response

import com.calverex.smart.messagepush.scene.utils.BleActionUtil
import java.nio.ByteOrder

/**
 * The manual scenes for a bracelet: [success][status code][refresh 0/1][signature, 4 bytes][count],
 * then each scene as [id length][id][name length][name in UTF-16BE].
 */
class ManualSceneResponse {
    var success: Int = 0
    var statusCode: Int = 0
    var refresh: Int = 0
    var signature: Int = 0
    var sceneList: List<ManualScene> = emptyList()

    class ManualScene {
        var id: String? = null
        var name: String? = null
    }

    val parseResponse: ByteArray
        get() {
            var out = byteArrayOf(success.toByte(), statusCode.toByte(), refresh.toByte()) +
                BleActionUtil.int2bytes(signature, ByteOrder.BIG_ENDIAN) + byteArrayOf(sceneList.size.toByte())
            for (scene in sceneList) {
                val id = (scene.id ?: "").toByteArray(Charsets.UTF_8)
                val name = (scene.name ?: "").toByteArray(Charsets.UTF_16BE)
                out += byteArrayOf(id.size.toByte()) + id + byteArrayOf(name.size.toByte()) + name
            }
            return out
        }
}
