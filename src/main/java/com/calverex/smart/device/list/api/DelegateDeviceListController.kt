/*
 * Forwards each device-list UI event to a swappable inner IDeviceListController, so callers can
 * hold one stable object while the real handler is attached or replaced later through the mutable
 * controller property. Each override is a null-safe pass-through: with no inner controller set,
 * the event is dropped, getActivity returns null and isSupportAddDevice returns false. Add-device,
 * add-scene, item-click and switch events are also logged with whether the inner controller was
 * null, plus the item id and title where an item is involved. This helps trace events lost before
 * a controller was assigned. No state is kept beyond the controller reference.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIHideTip
import com.calverex.smart.device.list.api.ui.IDeviceListController

class DelegateDeviceListController(
    var controller: IDeviceListController? = null
) : IDeviceListController {

    override fun onAddDeviceClick() {
        L.i("DelegateDeviceListController", "onAddDeviceClick, controller is null:${controller == null}")
        controller?.onAddDeviceClick()
    }

    override fun onAddSceneClick() {
        L.i("DelegateDeviceListController", "onAddSceneClick, controller is null:${controller == null}")
        controller?.onAddSceneClick()
    }

    override fun onDeviceShortcutsClick(data: HomeItemUIBean, dpItem: ClientDpUiBean) {
        controller?.onDeviceShortcutsClick(data, dpItem)
    }

    override fun onItemLongPressed(uiBean: HomeItemUIBean) {
        controller?.onItemLongPressed(uiBean)
    }

    override fun onItemClick(uiBean: HomeItemUIBean) {
        L.i("DelegateDeviceListController", "onItemClick, controller is null:${controller == null}, id:${uiBean.id} name:${uiBean.title}")
        controller?.onItemClick(uiBean)
    }

    override fun onShowUsefulTools(uiBean: HomeItemUIBean) {
        controller?.onShowUsefulTools(uiBean)
    }

    override fun onShowOrHideDevTag(tip: HomeUIHideTip?) {
        controller?.onShowOrHideDevTag(tip)
    }

    override fun onDeviceSceneClick(data: HomeItemUIBean) {
        controller?.onDeviceSceneClick(data)
    }

    override fun onHideAllDevGoDevManager(hide: Boolean?, devTag: HomeUIHideTip?) {
        controller?.onHideAllDevGoDevManager(hide, devTag)
    }

    override fun onShareDevManagerClick() {
        controller?.onShareDevManagerClick()
    }

    override fun onDeviceShortcutsBottomDialog(uiBean: HomeItemUIBean) {
        controller?.onDeviceShortcutsBottomDialog(uiBean)
    }

    override fun onSwitchOpen(uiBean: HomeItemUIBean) {
        L.i("DelegateDeviceListController", "onSwitchOpen, controller is null:${controller == null}, id:${uiBean.id} name:${uiBean.title}")
        controller?.onSwitchOpen(uiBean)
    }

    override fun onSwitchClose(uiBean: HomeItemUIBean) {
        L.i("DelegateDeviceListController", "onSwitchClose, controller is null:${controller == null}, id:${uiBean.id} name:${uiBean.title}")
        controller?.onSwitchClose(uiBean)
    }

    override fun onSwitchClick(uiBean: HomeItemUIBean) {
        L.i("DelegateDeviceListController", "onSwitchClick, controller is null:${controller == null}, id:${uiBean.id} name:${uiBean.title}")
        controller?.onSwitchClick(uiBean)
    }

    /**
     * Overload chosen by argument type: a Boolean flag here, a Long room id below; both log their
     * argument before forwarding.
     */
    override fun onAddDeviceClick(isToAddRoom: Boolean) {
        L.i("DelegateDeviceListController", "onAddDeviceClick, controller is null:${controller == null}, addToRoom:$isToAddRoom")
        controller?.onAddDeviceClick(isToAddRoom)
    }

    override fun onAddDeviceClick(roomId: Long) {
        L.i("DelegateDeviceListController", "onAddDeviceClick, controller is null:${controller == null}, roomId:$roomId")
        controller?.onAddDeviceClick(roomId)
    }

    override fun addActivity(activity: FragmentActivity) {
        controller?.addActivity(activity)
    }

    /**
     * Null when no controller is attached, so callers must handle a missing activity.
     */
    override fun getActivity(): FragmentActivity? {
        return controller?.getActivity()
    }

    /**
     * Falls back to false when no controller is attached, so add-device counts as unsupported
     * until one is set.
     */
    override fun isSupportAddDevice(): Boolean {
        return controller?.isSupportAddDevice() ?: false
    }

}
