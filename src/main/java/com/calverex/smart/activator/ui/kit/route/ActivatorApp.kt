package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.thingmodule_annotation.ThingRouter

/**
 * The pairing pages that the tree holds: the add-device flow ("config_device", and
 * "config_device_home" from the home page) starts on the Wi-Fi input page, on manual entry unless
 * the extras carry InputWifiParams ("wifiInfoParam"), as the input home page is not in the build;
 * "scan" opens the QR scanner with the extras given (RouterOperator.SOURCE_FROM, IS_SHOW_KEYBOARD).
 */
@ThingRouter(value = ["config_device", "config_device_home", "scan"])
class ActivatorApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        if (target == "scan") {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "scan_qrcode", bundle))
            return
        }
        val intent = Intent(context, InputWifiActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        if (!intent.hasExtra("wifiInfoParam")) {
            intent.putExtra("wifiInfoParam", InputWifiParams(openManualPage = true))
        }
        if (requestCode > 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
