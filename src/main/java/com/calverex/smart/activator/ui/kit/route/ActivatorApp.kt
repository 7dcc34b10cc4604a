package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.page.AssistGuideActivity
import com.calverex.smart.activator.ui.kit.page.DeviceGuideActivity
import com.calverex.smart.activator.ui.kit.page.SearchResultActivity
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.multimedia.qrcode.ScanQRCodeManager
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * The pairing pages that the tree holds: the add-device flow ("config_device", and
 * "config_device_home" from the home page) starts on the Wi-Fi input page, on manual entry unless
 * the extras carry InputWifiParams ("wifiInfoParam"), and goes on with that Wi-Fi to pairing the
 * devices near the phone (EZ) on the search-result page;
 * "scan" opens the QR scanner with the extras given (RouterOperator.SOURCE_FROM, IS_SHOW_KEYBOARD):
 * a Matter setup code ("MT:") is commissioned on the search-result page, a product's code (the
 * cloud's parse) asks for the Wi-Fi and pairs in the product's link mode, through its guide when it has steps
 * (a Bluetooth product always through its guide, which finds it near the phone; one without Wi-Fi asks for none);
 * RouterOperator's other pages open with their extras: the search result, the device guide (under
 * both its names) and the assist guide (for a result when the extras give REQUEST_CODE).
 */
@ThingRouter(value = ["config_device", "config_device_home", "scan", "activator-search-result",
    "activator_device_guide", "activator-device-guide", "assist_guide_page"])
class ActivatorApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        if (target == "scan") {
            ScanQRCodeManager.openScanWithOption(context as Activity, null, bundle, object : ScanResultListener {
                override fun dealDecodeMsg(activity: BaseCaptureActivity, result: String?) = scanned(context, activity, result)
            })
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
        if (page == InputWifiActivity::class.java) {
            pairWithWifi(context, bundle?.getSerializable("wifiInfoParam") as? InputWifiParams ?: InputWifiParams(openManualPage = true), null)
            return
        }
        start(context, intent, requestCode)
    }

    /** The Wi-Fi input page; its name and password go on to pairing: the product's guide when it has steps or is found by Bluetooth, else the search-result page in the link mode (EZ without a product). */
    private fun pairWithWifi(context: Context, params: InputWifiParams, guide: ThingPidGuideInfoBean?) =
        ActivatorInputWifiManager.launchInputWifi(context, params, object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                if (clickType != InputWifiClickTypeEnum.CONFIRM) return
                if (guide == null || guide.guideInfo.isEmpty() && !DeviceGuideActivity.foundFirst(guide.linkMode)) {
                    RouterOperator.gotoLoadingPage(context, guide?.linkMode ?: ConfigModeEnum.EZ.type, ssid, password, null)
                } else {
                    RouterOperator.goToDeviceGuide(context, guide, ssid, password)
                }
            }
        })

    /** A scanned code: a Matter setup code is commissioned, a product's code leads to its pairing. */
    private fun scanned(context: Context, scanner: Activity, code: String?) {
        code ?: return
        scanner.finish()
        if (code.startsWith("MT:")) {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
                putInt(RouterOperator.NAV_TYPE, 1)
                putInt(RouterOperator.LINK_MODE, ConfigModeEnum.MATTER.type)
                putString(RouterOperator.MATTER_QRCODE_BEAN, code)
            }))
            return
        }
        val biz = ThingActivatorCoreKit.getCommonBizOpt()
        biz.parseQrCode(code, object : Business.ResultListener<ScanActionBean?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ScanActionBean?, apiName: String?) =
                ThingToast.show(context, bizResponse?.errorMsg ?: code)

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ScanActionBean?, apiName: String?) {
                val pid = bizResult?.actionData?.get("productId")?.toString() ?: return
                biz.getGuideInfoByPid(pid, object : Business.ResultListener<ThingPidGuideInfoBean?> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ThingPidGuideInfoBean?, apiName: String?) =
                        pairWithWifi(context, InputWifiParams(openManualPage = true), null)

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ThingPidGuideInfoBean?, apiName: String?) =
                        if (SearchResultActivity.modeOf(bizResult?.linkMode ?: -1) == ThingDeviceActiveModeEnum.SINGLE_BLE) {
                            RouterOperator.goToDeviceGuide(context, bizResult, null, null)
                        } else {
                            pairWithWifi(context, InputWifiParams(openManualPage = true), bizResult)
                        }
                })
            }
        })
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
