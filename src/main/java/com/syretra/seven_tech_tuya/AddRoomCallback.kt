/*
 * Replies to an add-room request with a map of the room id, its name, and the homeId passed to the
 * constructor. On error, null values fall back to ADD_ROOM_FAILED and a default message.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import io.flutter.plugin.common.MethodChannel

class AddRoomCallback(
        private val result: MethodChannel.Result,
        private val homeId: Long,
) : IThingRoomResultCallback {
        override fun onSuccess(bean: RoomBean?) {
                result.success(
                        bean?.let {
                                // homeId comes from the constructor, not the bean. A null room
                                // name becomes an empty string, and a null bean replies success
                                // with null.
                                mapOf(
                                        "id" to it.roomId,
                                        "name" to (it.name ?: ""),
                                        "homeId" to homeId,
                                )
                        }
                )
        }

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "ADD_ROOM_FAILED", msg ?: "Failed to add room", null)
}
