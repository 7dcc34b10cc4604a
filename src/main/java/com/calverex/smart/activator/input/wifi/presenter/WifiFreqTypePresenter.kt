/*
 * Listens to SmartWifiScanManager from construction until onDestory, converting each scan result
 * into list items for whichever success callback was set last. The constructor's callback serves
 * the first results; refreshWifiList swaps in a new one and starts another scan. Scan errors
 * always go to the constructor's error callback. Taps are routed through the shared view model and
 * the fragment's navigation graph.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.transformWifiScanBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.findNav
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * The phone's own Wi-Fi list, 2.4 GHz networks first: a scan fills it, and a chosen network goes
 * to the password page (or, when it has no password, back to the caller).
 */
internal class WifiFreqTypePresenter(
    mContext: Context, mViewModel: InputWifiHomeViewModel, mFragment: Fragment,
    successCb: (List<WifiListItemBean>) -> Unit,
    errorCb: (String?, String?) -> Unit
) : AbsWifiListDataOperator(mContext, mViewModel, mFragment) {

    /**
     * Nulled by onDestory so a scan that finishes after teardown delivers nothing.
     */
    private var mSuccessCallback: ((List<WifiListItemBean>) -> Unit)? = successCb

    private val mCb = object : IThingDataCallback<List<WifiScanBean>> {
        override fun onSuccess(result: List<WifiScanBean>?) {
            // Scan beans go through transformWifiScanBean with the presenter's context before the
            // list callback sees them.
            mSuccessCallback?.invoke(transformWifiScanBean(mContext, result))
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            errorCb(errorCode, errorMessage)
        }
    }

    init {
        SmartWifiScanManager.addWifiScanListener(mCb)
    }

    override fun titleName(): String = getString(R.string.thing_activator_wifi_list_title)

    /** Empty, so the page scans when it opens. */
    override fun getInitListData(): List<WifiListItemBean>? = null

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String?, String?) -> Unit
    ) {
        mSuccessCallback = successCb
        SmartWifiScanManager.startScan(mContext)
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        // Checks run in this order. A not-found row does nothing. A wifiType of 2 shows the 5G
        // toast while the view model's support5G is false, even if the network needs a password. A
        // password-protected network opens the password page with its ssid and from=freqType. Any
        // other network ends the flow at once with an empty password.
        when {
            item.noFindWifi -> return
            item.wifiType == 2 && !mViewModel.support5G ->
                ThingToast.show(mContext, mContext.getString(R.string.click_5g_wifi_toast_content))
            item.needWifiPwd -> mFragment.findNav()?.navigateAction(
                R.id.action_fragment_freq_list_to_fragment_pwd_input,
                Bundle().apply {
                    putString("ssid", item.ssid)
                    putString("from", "freqType")
                })
            else -> ActivatorInputWifiManager.quit(mContext as Activity, item.ssid, "")
        }
    }

    override fun onClickManualInput() {
        mFragment.findNav()?.navigateAction(R.id.action_fragment_freq_list_to_fragment_manual_input)
    }

    /**
     * Must be called when the page goes away: it stops the scan and removes the listener added in
     * init.
     */
    override fun onDestory() {
        SmartWifiScanManager.apply {
            stopScan()
            removeWifiScanListener(mCb)
        }
        mSuccessCallback = null
    }
}
