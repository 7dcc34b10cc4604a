package com.calverex.smart.ota.ui.kit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.newota.activity.OTAUpdateActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens a device's firmware upgrade page ("update_firmware", the device under "devId"; over BLE for a device in BLE reach). */
@ThingRouter("update_firmware")
class OtaUpgradeApp : ModuleApp() {
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        val devId = bundle?.getString("devId")
        if (context != null && target == "update_firmware" && devId != null && DeviceUtils.isBleLocalOnline(devId)) {
            // A device the phone reaches over BLE takes its firmware from the phone (BLE upgrade page).
            val intent = Intent(context, OTAUpdateActivity::class.java).putExtras(bundle)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else if (context != null && target == "update_firmware") {
            FirmwareUpgradeDetailsActivity.gotoFirmwareUpgradeActivity(context, bundle)
        }
    }
}
