/*
 * Filters the SDK device list down to locally online gateway devices whose proAbility has bit 1
 * set, then reports one device id through callbacks. With none it fails with a code, with one it
 * returns that id directly, and with several it opens a bottom choose dialog.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog

fun showThreadGatewayList(
    context: Context,
    successCallback: (String) -> Unit,
    failureCallback: (String) -> Unit,
    cancelCallback: () -> Unit
) {
    logi("step ---- showThreadGatewayList ---- ")
    val threadGwDevices = SDKOperateManager.getDeviceList().filter { it.isThreadGwDev }
    logi("isThreadGwDev = ${threadGwDevices.size}")
    val threadGateways =
        threadGwDevices.filter { it.hgwBean != null }
            .filter { it.hgwBean.proAbility and 1 > 0 }.filter { it.isLocalOnline }.map {
                DeviceGatewayBean().apply {
                    devId = it.devId
                    devName = it.name
                    online = it.isLocalOnline
                }
            }
    logi("thread gateway list is $threadGateways")
    if (threadGateways.isEmpty()) {
        // No dialog appears here; only the failure callback fires.
        failureCallback("3054")
    } else if (threadGateways.size == 1) {
        // always get a dev id
        val gwDevId = threadGateways[0].devId
        successCallback(gwDevId)
    } else {
        val list = threadGateways
        val chooseBottomDialog = BottomChooseGatewayDialog(context, list, true)
        chooseBottomDialog.gatewayChooseListener =
            object : BottomChooseGatewayDialog.GatewayChooseListener {
                override fun onGatewayChoose(deviceId: String, deviceName: String) {
                    chooseBottomDialog.dismiss()
                    logi("choose thread gateway id = $deviceId , deviceName = $deviceName")
                    successCallback(deviceId)
                }

                // Skip fires no callback, so the caller hears nothing.
                override fun onSkip() {
                }

                override fun onCancel() {
                    cancelCallback()
                }
            }
        chooseBottomDialog.show()
    }
}
