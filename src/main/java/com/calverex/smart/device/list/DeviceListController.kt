/*
 * Card ids are turned into device ids through removeHomePrefix, and the activity comes from the
 * delegated IContextChain. Switch commands come from the data-point parser plugin and are
 * published straight to the device. Their outcome is only logged, and nothing here changes the
 * card itself. Actions outside panel, switch and add-device are accepted but do nothing.
 */
package com.calverex.smart.device.list

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ContextChain
import com.calverex.smart.device.list.api.IContextChain
import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIHideTip
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IAppDpParserPlugin
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.api.IResultCallback

/**
 * What the home device list's cards do: a card opens its device's panel, its switch sets the
 * device's switch data points, and "add device" opens the add-device flow.
 */
class DeviceListController(private val chain: IContextChain = ContextChain.getInstance()) :
    IDeviceListController, IContextChain by chain {

    override fun onItemClick(uiBean: HomeItemUIBean) {
        // Returns silently when the chain holds no activity.
        val activity = getActivity() ?: return
        // The panel caller service is looked up on each click; if none is registered, the click is
        // dropped.
        serviceOf(AbsPanelCallerService::class)?.goPanelWithCheckAndTip(activity, uiBean.id.removeHomePrefix())
    }

    override fun onSwitchClick(uiBean: HomeItemUIBean) {
        // Status 1 means on, so the click turns the switch off. Any other value, including 0 for a
        // card with no switch, asks to turn it on.
        if (uiBean.switchStatus == 1) onSwitchClose(uiBean) else onSwitchOpen(uiBean)
    }

    override fun onSwitchOpen(uiBean: HomeItemUIBean) = setSwitch(uiBean, true)

    override fun onSwitchClose(uiBean: HomeItemUIBean) = setSwitch(uiBean, false)

    private fun setSwitch(uiBean: HomeItemUIBean, on: Boolean) {
        val devId = uiBean.id.removeHomePrefix()
        // Asks the parser for the switch at click time rather than using the card's stored
        // switchDpIds. With no parser or no switch, the click does nothing.
        val switch = PluginManager.service(IAppDpParserPlugin::class.java).getParser(devId)?.switchDp ?: return
        // Publishes the commands the switch builds for the target state; a failure is only logged.
        ThingHomeSdk.newDeviceInstance(devId).publishDps(switch.getCommands(on), object : IResultCallback {
            override fun onSuccess() = logDevList("switch $devId set to $on")
            override fun onError(code: String?, error: String?) = logDevList("switch $devId not set: $code")
        })
    }

    override fun onAddDeviceClick() {
        val activity = getActivity() ?: return
        // Opens the config_device route with an empty bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device", Bundle()))
    }

    /**
     * This overload and the roomId one ignore their argument and open the same flow as the
     * no-argument call.
     */
    override fun onAddDeviceClick(isToAddRoom: Boolean) = onAddDeviceClick()

    override fun onAddDeviceClick(roomId: Long) = onAddDeviceClick()

    override fun isSupportAddDevice(): Boolean = true

    override fun onAddSceneClick() {}
    override fun onDeviceShortcutsClick(data: HomeItemUIBean, dpItem: ClientDpUiBean) {}
    override fun onItemLongPressed(uiBean: HomeItemUIBean) {}
    override fun onShowUsefulTools(uiBean: HomeItemUIBean) {}
    override fun onShowOrHideDevTag(tip: HomeUIHideTip?) {}
    override fun onDeviceSceneClick(data: HomeItemUIBean) {}
    override fun onHideAllDevGoDevManager(hide: Boolean?, devTag: HomeUIHideTip?) {}
    override fun onShareDevManagerClick() {}
    override fun onDeviceShortcutsBottomDialog(uiBean: HomeItemUIBean) {}
}
