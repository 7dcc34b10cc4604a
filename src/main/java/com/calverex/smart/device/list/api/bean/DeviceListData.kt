/*
 * Bundles the room tab entries and device item entries into one value.
 */
package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

data class DeviceListData(
    // 房间 tab 列表数据
    val rooms: List<IRoomUIBean>,

    // 对应房间的设备列表数据
    val list: List<HomeItemUIBean>
)
