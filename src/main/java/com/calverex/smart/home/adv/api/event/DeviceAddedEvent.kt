package com.calverex.smart.home.adv.api.event

/**
 * 设备添加完成事件
 *
 * @param ids 设备或组的id
 * @param groups 是设备id，还是组id
 */
class DeviceAddedEvent(
    val ids: List<String>,
    val groups: List<Boolean>
)
