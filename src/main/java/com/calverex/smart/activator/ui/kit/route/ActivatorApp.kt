package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.ui.kit.page.AssistGuideActivity
import com.calverex.smart.activator.ui.kit.page.DeviceGuideActivity
import com.calverex.smart.activator.ui.kit.page.SearchResultActivity
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.thingmodule_annotation.ThingRouter

/**
 * The pairing pages that the tree holds: the add-device flow ("config_device", and
 * "config_device_home" from the home page) starts on the Wi-Fi input page, on manual entry unless
 * the extras carry InputWifiParams ("wifiInfoParam"), as the input home page is not in the build;
 * "scan" opens the QR scanner with the extras given (RouterOperator.SOURCE_FROM, IS_SHOW_KEYBOARD);
 * RouterOperator's other pages open with their extras: the search result, the device guide (under
 * both its names) and the assist guide (for a result when the extras give REQUEST_CODE).
 */
@ThingRouter(value = ["config_device", "config_device_home", "scan", "activator-search-result",
    "activator_device_guide", "activator-device-guide", "assist_guide_page"])
class ActivatorApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        if (target == "scan") {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "scan_qrcode", bundle))
            return
        }
        val page = when (target) {
            "activator-search-result" -> SearchResultActivity::class.java
            "activator_device_guide", "activator-device-guide" -> DeviceGuideActivity::class.java
            "assist_guide_page" -> AssistGuideActivity::class.java
            else -> InputWifiActivity::class.java
        }
        val intent = Intent(context, page)
        bundle?.let { intent.putExtras(it) }
        if (page == AssistGuideActivity::class.java) {
            start(context, intent, bundle?.getInt(RouterOperator.REQUEST_CODE, -1) ?: -1)
            return
        }
        if (page == InputWifiActivity::class.java && !intent.hasExtra("wifiInfoParam")) {
            intent.putExtra("wifiInfoParam", InputWifiParams(openManualPage = true))
        }
        start(context, intent, requestCode)
    }

    private fun start(context: Context, intent: Intent, requestCode: Int) {
        if (requestCode > 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
