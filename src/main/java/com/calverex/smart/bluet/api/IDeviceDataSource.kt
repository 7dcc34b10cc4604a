package com.calverex.smart.bluet.api

import com.calverex.smart.sdk.bean.DeviceBean

/** The devices that the Bluetooth services look after, and the home (relation) they belong to. */
interface IDeviceDataSource {
    fun getDeviceList(): List<DeviceBean>

    fun getRelationId(): Long
}
