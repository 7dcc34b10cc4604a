/*
 * Replies with a home's rooms as maps of id, name and deviceIds. A null bean or room list gives an
 * empty list, and on error null values fall back to ROOMS_FAILED.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import io.flutter.plugin.common.MethodChannel

class GetHomeRoomsCallback(private val result: MethodChannel.Result) : IThingHomeResultCallback {
        override fun onSuccess(bean: HomeBean?) {
                // deviceIds keeps only non-null devIds; a null room device list gives an empty
                // list, and a null room name becomes an empty string.
                result.success(
                        bean?.rooms.orEmpty().map { room ->
                                mapOf(
                                        "id" to room.roomId,
                                        "name" to (room.name ?: ""),
                                        "deviceIds" to
                                                room.deviceList.orEmpty().mapNotNull { it.devId },
                                )
                        },
                )
        }

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "ROOMS_FAILED", msg ?: "Failed to get rooms", null)
}
