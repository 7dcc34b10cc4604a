package com.calverex.smart.paneltab.api

import android.app.Activity
import android.os.Bundle

/**
 * Entry point for switching or preloading a panel. deviceId defaults to null and groupId to 0L, so
 * callers can pass only the id they have.
 */
interface IThingPanelTabEntranceVM {
    /**
     ***********************************************************
     *功能描述 切换设备或是跳转小程序逻辑
     *@param deviceId 设备ID
     *@param groupId 群组Id
     ***********************************************************
     */
    fun shiftPanel(deviceId: String? = null, groupId: Long = 0L, params: Bundle? = null)

    /**
     ***********************************************************
     *功能描述 初始化并进行加载面板
     *@param context 上下文
     *@param deviceId 设备id
     *@param groupId 群组id
     ***********************************************************
     */
    fun preloadPanel(
        context: Activity,
        deviceId: String? = null,
        groupId: Long = 0L,
        launchExtra: Bundle? = null,
        contextExtra: Bundle? = null,
        isTab: Boolean = true
    )
}
