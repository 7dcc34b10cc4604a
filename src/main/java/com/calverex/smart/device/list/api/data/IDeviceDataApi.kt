package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.DeviceListData
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.sdk.bean.DeviceBean

/** The current home's device list data: its cards keyed by uid ("dev-ID", "group-ID"). */
interface IDeviceDataApi {
    fun getDataContainer(): IDataContainer

    fun getCachedDeviceById(devId: String): DeviceBean?

    /** The rooms and the cards of [roomId] (RoomUIBean.ID_ALL_DEVICE: every card). */
    fun getDeviceListData(roomId: Long): DeviceListData
}

interface IDataContainer {
    fun getMap(): Map<String, HomeItemUIBean>
}
