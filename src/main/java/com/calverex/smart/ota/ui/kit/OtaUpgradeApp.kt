package com.calverex.smart.ota.ui.kit

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens a device's firmware upgrade page ("update_firmware", the device under "devId"). */
@ThingRouter("update_firmware")
class OtaUpgradeApp : ModuleApp() {
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        if (context != null && target == "update_firmware") {
            FirmwareUpgradeDetailsActivity.gotoFirmwareUpgradeActivity(context, bundle)
        }
    }
}
