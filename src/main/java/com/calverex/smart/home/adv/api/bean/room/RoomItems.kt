/*
 * Defines the kinds of rows in a room's list as classes sharing the RoomItemBean marker. Each
 * class holds only the data its row needs.
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.api.bean.SceneRuleInRoomBean

/** A row of a room's page. */
interface RoomItemBean

class RoomNameItemBean(var roomId: Long, var name: String?) : RoomItemBean

class RoomDeviceItemBean(var uiBean: HomeItemUIBean?, var isVisible: Boolean = true) : RoomItemBean

/**
 * One row carries several devices of the room together with the room's id.
 */
class RoomIpcCardItemBean(var roomId: Long, var ipcDevs: List<HomeItemUIBean>) : RoomItemBean

class RoomSceneItemBean(var sceneInRoom: SceneRuleInRoomBean?) : RoomItemBean

class RoomHintItemBean(var isDevice: Boolean, var isOpen: Boolean, var hint: String?) : RoomItemBean
