/*
 * Opens InputWifiActivity to collect Wi-Fi credentials and routes the result back. Each launch
 * stores the caller's callback in a shared field, puts InputWifiParams into the intent under
 * "wifiInfoParam" and starts the activity for a result. A later quit either opens the device-guide
 * route when guide info is given or hands the ssid, password and click type to the stored
 * callback. It then clears the callback and goes back. The fields are process-wide, so only the
 * most recent launch's callback is served. Refresh requests from the screen pass through
 * requestInputWifiRefresh.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiRefreshRequest
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.router.UrlRouter
import com.calverex.stencil.utils.BaseActivityUtils

object ActivatorInputWifiManager {
    /**
     * Only the four-argument launchInputWifi sets this, and nothing here clears it, so it outlives
     * individual launches.
     */
    private var inputRefreshRequest: InputWifiRefreshRequest? = null
    private var inputWifiCallback: InputWifiCallback? = null

    fun getInputWifiRefreshRequest() = inputRefreshRequest

    /**
     * The internal overloads pass null guide info, so they always take the callback branch of the
     * public quit.
     */
    internal fun quit(context: Activity, ssid: String?, pwd: String? = "", clickTypeEnum:InputWifiClickTypeEnum) {
        quit(context,null,ssid,pwd,clickTypeEnum)
    }

    /**
     * The callback receives null ssid and password together with the given click type.
     */
    internal fun quit(context: Activity, clickTypeEnum: InputWifiClickTypeEnum) {
        quit(context,null,null,null,clickTypeEnum)
    }


    fun launchInputWifi(context: Context, wifiInfo: InputWifiParams = InputWifiParams(), refreshRequest: InputWifiRefreshRequest?, wifiCallback: InputWifiCallback?) {
        inputRefreshRequest = refreshRequest
        launchInputWifi(context,wifiInfo,wifiCallback)

    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    fun launchInputWifi(context: Context, wifiInfo: InputWifiParams = InputWifiParams(), wifiCallback: InputWifiCallback?) {
        inputWifiCallback = wifiCallback
        val intent = Intent(context, InputWifiActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("wifiInfoParam", wifiInfo)
        intent.putExtras(bundle)
        BaseActivityUtils.startActivityForResult(
            context as Activity, intent, 0,
            3, false
        )
    }

    fun launchWifiFreqList(context: Context,wifiInfo: InputWifiParams? = InputWifiParams(),wifiCallback: InputWifiCallback?){
        inputWifiCallback = wifiCallback
        val intent = Intent(context, InputWifiActivity::class.java)
        // With null wifiInfo no extras are added, so the "showWifiFreq" flag is absent as well.
        if (wifiInfo != null){
            val bundle = Bundle()
            bundle.putSerializable("wifiInfoParam", wifiInfo)
            bundle.putBoolean("showWifiFreq",true)
            intent.putExtras(bundle)
        }

        BaseActivityUtils.startActivityForResult(
            context as Activity, intent, 0,
            3, false
        )
    }

    fun quit(activity: Activity, guideInfoBean: ThingPidGuideInfoBean?, ssid: String?, pwd: String? = "", clickTypeEnum: InputWifiClickTypeEnum = InputWifiClickTypeEnum.CONFIRM) {
        // On the guide path the callback is not invoked, yet it is still discarded below.
        if (null != guideInfoBean) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity,"activator-device-guide",null))
            RouterOperator.goToDeviceGuide(activity, guideInfoBean, ssid, pwd)
        } else {
            inputWifiCallback?.wifiInfo(ssid,pwd,clickTypeEnum)
        }
        // Because the callback is cleared here, a second quit without a new launch notifies
        // nobody.
        inputWifiCallback = null
        BaseActivityUtils.back(activity, 4)
    }

    /**
     * No click type is given here, so the public quit's default of CONFIRM applies.
     */
    internal fun quit(context: Activity, ssid: String?, pwd: String = "") {
        quit(context,null,ssid,pwd)
    }


    fun requestInputWifiRefresh(type: String, callback: WifiRequestCallback){
        // Without a stored refresh request the call does nothing, and the given callback is never
        // invoked.
        inputRefreshRequest?.request(type,callback)
    }
}
