/*
 * Collects the device list's click, long-press and switch handlers in one IContextChain
 * sub-interface; every member returns nothing except isSupportAddDevice.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.IContextChain
import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIHideTip

/** What the device list's cards and buttons do. */
interface IDeviceListController : IContextChain {
    /**
     * Three overloads: no argument, a flag to add a room, or a roomId.
     */
    fun onAddDeviceClick()
    fun onAddDeviceClick(isToAddRoom: Boolean)
    fun onAddDeviceClick(roomId: Long)
    fun onAddSceneClick()
    fun onDeviceShortcutsClick(data: HomeItemUIBean, dpItem: ClientDpUiBean)
    fun onItemLongPressed(uiBean: HomeItemUIBean)
    fun onItemClick(uiBean: HomeItemUIBean)
    fun onShowUsefulTools(uiBean: HomeItemUIBean)
    fun onShowOrHideDevTag(tip: HomeUIHideTip?)
    fun onDeviceSceneClick(data: HomeItemUIBean)
    /**
     * hide is a nullable Boolean, so it can be true, false or null, and devTag may be null too.
     */
    fun onHideAllDevGoDevManager(hide: Boolean?, devTag: HomeUIHideTip?)
    fun onShareDevManagerClick()
    fun onDeviceShortcutsBottomDialog(uiBean: HomeItemUIBean)
    fun onSwitchOpen(uiBean: HomeItemUIBean)
    fun onSwitchClose(uiBean: HomeItemUIBean)
    fun onSwitchClick(uiBean: HomeItemUIBean)
    fun isSupportAddDevice(): Boolean
}
