package com.calverex.device.base.info

import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.device.base.info.api.bean.RoomBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.thingmodule_annotation.ThingService
import com.huawei.hms.adapter.CacheAndLogHelper

/** Finds the room in the homes the SDK loaded: the device's room, or the room whose groups hold the group. */
@ThingService("com.calverex.device.base.info.api.AbsDevBaseInfoService")
class DevBaseInfoServiceImpl : AbsDevBaseInfoService() {
    override fun getRoomName(isGroup: Boolean, groupId: Long, devId: String?): RoomBean? {
        val data = ThingHomeSdk.getDataInstance()
        val room = if (isGroup) {
            CacheAndLogHelper.cachedGroup(groupId)?.let { group -> data.getHomeRoomList(group.homeId)?.firstOrNull { r -> r.groupList?.any { it.id == groupId } == true } }
        } else {
            data.getDeviceRoomBean(devId)
        }
        return room?.let { RoomBean(it.roomId, it.name) }
    }
}
