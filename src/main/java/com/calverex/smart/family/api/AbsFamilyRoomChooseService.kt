/*
 * An abstract MicroService for choosing rooms: a single-room dialog that reports through
 * RoomSelectCallback, a multi-room dialog with preselected ids that reports through
 * RoomCheckCallback, and queries about room video devices.
 */
package com.calverex.smart.family.api

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService

abstract class AbsFamilyRoomChooseService : MicroService(){

    abstract fun showChooseRoomDialog(activity: FragmentActivity, mustChoose: Boolean? = false, defaultRoomId : Long? = null, callback: RoomSelectCallback)

    /**
     * Calls that leave out the ids are told apart from the other overload only by the callback
     * type.
     */
    abstract fun showChooseRoomDialog(activity: FragmentActivity, defaultRoomIds : List<Long>? = null, callback: RoomCheckCallback)

    abstract fun isOpenRoomVideoView(homeId : Long, roomId : Long) : Boolean

    abstract fun getRoomVideoDevIds(roomId : Long) : List<String>

}
