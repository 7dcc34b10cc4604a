/*
 * Declares the view side of the panel tab entrance. It exposes the Fragment it currently holds and
 * receives enter and leave notifications as the tab is shown or hidden. It switches its content
 * either to a mini program by entry code or to a device or group panel, where groupId defaults to
 * 0 and isTab to true.
 */
package com.calverex.smart.paneltab.api

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Extends IThingPanelTabStatusView, so implementers must also provide every member declared there.
 */
interface IThingPanelTabEntranceView : IThingPanelTabStatusView {
    /**
     ***********************************************************
     *功能描述 返回当前包含的Fragment
     ***********************************************************
     */
    fun getEntranceFragment(): Fragment

    /**
     ***********************************************************
     *功能描述 进入Tab通知
     ***********************************************************
     */
    fun onEnter()

    /**
     ***********************************************************
     *功能描述 离开Tab通知
     ***********************************************************
     */
    fun onLeave()

    /**
     ***********************************************************
     *功能描述 切换小程序
     ***********************************************************
     */
    fun shiftMiniApp(entryCode: String, initialParams: Bundle? = null)

    /**
     ***********************************************************
     *功能描述 切换到某一个设备或群组设备
     ***********************************************************
     */
    fun shiftPanel(
        deviceId: String? = null,
        groupId: Long = 0L,
        initialParams: Bundle? = null,
        contextParams: Bundle? = null,
        isTab: Boolean = true
    )
}
