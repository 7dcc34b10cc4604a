package com.calverex.sdk.bluetooth

import com.calverex.smart.sdk.bean.DeviceBean

/** A BLE mesh node's keys as the cloud gives them: its mesh, its node id (its mesh address, 4 hex digits). */
object DeviceKeyUtil {
    @JvmStatic
    fun getMeshId(bean: DeviceBean?): String? = bean?.meshId

    @JvmStatic
    fun getNodeId(bean: DeviceBean?): String? = bean?.nodeId

    /** The node's mesh address as 4 hex digits, as frames name it. */
    @JvmStatic
    fun getNodeAddress(bean: DeviceBean?): String? = bean?.nodeId?.lowercase()

    /** A node of a BLE mesh: it has a mesh and an address in it. */
    @JvmStatic
    fun isBleMeshDevice(bean: DeviceBean?): Boolean = !bean?.meshId.isNullOrEmpty() && !bean?.nodeId.isNullOrEmpty()
}
