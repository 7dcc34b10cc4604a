package com.calverex.smart.device.list.api.bean

/** A room tab of the device list. */
interface IRoomUIBean {
    val id: Long
    val name: String?
    val relationId: String?
    fun hasSameContent(other: Any?): Boolean
    fun diff(other: Any?): Any?
    fun isDeviceOpenHideLayout(): Boolean
    fun isSameObject(other: Any?): Boolean
}
