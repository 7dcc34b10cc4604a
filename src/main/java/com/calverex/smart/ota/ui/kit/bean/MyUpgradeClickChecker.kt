/*
 * Gates the start of a device upgrade behind warning dialogs and runs the caller's continuation
 * only once the user confirms. check() first stops with a tip when the device is in the online
 * environment but the app is not, then offers to open Wi-Fi settings for an AP direct device that
 * is not locally online. Otherwise it picks one warning from the device's OTA method, then from
 * flags derived from the upgrade list. Those flags are computed in init and again in refreshData
 * with the same rules. dialogShow lets callers passing from == 1 skip a warning kind this instance
 * has already shown.
 */
package com.calverex.smart.ota.ui.kit.bean

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine

internal class MyUpgradeClickChecker(
    private val context: Context,
    var devId: String,
    var upgradeList: List<UpgradeInfoBean>,
    private val from: Int
) : IUpgradeChecker {
    // One flag per warning dialog kind, set once that dialog has been shown
    private val dialogShow = Array(7) { 0 }
    /**
     * True when any upgrade entry has devType 1; it selects warning index 4 only when no direct,
     * BLE or beacon method matched first.
     */
    private var lowPowerDev = false
    /**
     * Set only by entries that are not devType 1 and have controlType 1, so a devType 1 entry
     * never makes the device count as controllable.
     */
    private var controllable = false

    init {
        upgradeList.forEach {
            if ( it.devType == 1)
                lowPowerDev = true
            else if(it.controlType == 1 )
                controllable = true
        }
    }

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; the
     * resolveActivity check skips the launch when nothing handles the Wi-Fi settings action.
     */
    private fun openWifiSetting() {
        val application = ThingSdk.getApplication()
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(application.packageManager) != null) {
            application.startActivity(intent)
        }
    }

    override fun check(next: (() -> Unit)?) {
        val env = Wgine.getEnv()
        // Ends the check with an acknowledge-only tip, so next is never invoked in this case.
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && env != ApiConfig.EnvConfig.ONLINE) {
            OtaDialogUtils.showTipDialog(context,context.getString(R.string.env_wrong_tip),context.getString(R.string.ota_I_know))
            return
        }

        val deviceBean: DeviceBean? = DeviceUtils.getDeviceBean(devId)
        // A null DeviceBean skips this hotspot check; when the prompt is shown, check returns
        // without calling next even if the user opens Wi-Fi settings.
        if (deviceBean != null && DeviceUtils.isApDirectDev(devId) && !deviceBean.isLocalOnline) {
            OtaDialogUtils.showConfirmAndCancelDialog(context,context.getString(R.string.thing_direct_connection_ota_connect_hotspot, DeviceUtils.getHotSpotName(devId)),context.getString(com.calverex.smart.base.R.string.thing_ap_connect_go),context.getString(com.calverex.smart.base.R.string.thing_cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?) = true.also { openWifiSetting() }
                    override fun onCancel(data: Any?): Boolean = true
                })
            return
        }
        val warningTxt: String
        val index: Int
        // The OTA method wins over the list flags, and WifiMethod is tested only after both flags.
        // For example, a Wi-Fi device with a devType 1 entry gets index 4, not 3.
        val firmwareType = DeviceUtils.obtainOtaMethod(devId)
        if (firmwareType == DirectConnectionMethod) {
            warningTxt = context.getString(R.string.thing_direct_connection_upgrade_tip)
            index = 0
        } else if (firmwareType == SingleBleMethod) {
            warningTxt = context.getString(R.string.ota_ble_device_before_upgrade_warning)
            index = 1
        } else if (firmwareType == BeaconMethod) {
            warningTxt = context.getString(R.string.thing_ota_beacon_device_before_upgrade_warning)
            index = 2
        }else if(lowPowerDev) {
             warningTxt =  context.getString(R.string.ota_update_inactivite_warning_txt)
             index = 4
        }else if (controllable) {
            warningTxt = context.getString(R.string.ota_update_warning_text_can_control)
            index = 5
        } else {
            if (firmwareType == WifiMethod) {
                warningTxt = context.getString(R.string.thing_ota_beacon_device_before_upgrade_warning)
                index = 3
            } else {
                warningTxt = context.getString(R.string.ota_update_warning_txt)
                index = 6
            }
        }

        // Only callers passing from == 1 get this shortcut: a repeated warning kind runs next
        // straight away, while other from values see the dialog every time.
        if (from == 1 && dialogShow[index] == 1) {
            next?.invoke()
            return
        }
        // The flag is set before the user answers, so a cancelled dialog still counts as shown.
        dialogShow[index] = 1
        OtaDialogUtils.showConfirmAndCancelDialog(context,warningTxt,context.getString(R.string.ota_update_begin),context.getString(com.calverex.smart.base.R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                // Only the confirm button continues the upgrade; cancel just closes the dialog.
                override fun onConfirm(data: Any?): Boolean {
                    next?.invoke()
                    return true
                }
                override fun onCancel(data: Any?): Boolean = true
            },
            context.getString(R.string.ota_update_warning))
    }


    /**
     * dialogShow is not reset here, so warning kinds already shown stay suppressed for from == 1
     * after switching device.
     */
    override fun refreshData(devId: String, upgradeList: List<UpgradeInfoBean>) {
        this.devId = devId
        this.upgradeList = upgradeList
        lowPowerDev = upgradeList.any { it.devType == 1 }
        controllable = upgradeList.any { it.devType != 1 && it.controlType == 1 }
    }


}
