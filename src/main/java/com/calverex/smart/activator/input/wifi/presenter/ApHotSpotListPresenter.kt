/*
 * Lists nearby hotspots that pass the AP prefix filter and lets the user join one. Construction
 * registers an ApHotSpotWifiScanCallback with SmartWifiScanManager. refreshWifiList stores new
 * callbacks, shows a full-page loader and starts a scan, and the scan callback later hides the
 * loader and pushes matched results through mSuccessCallback. Tapping a row connects to its SSID
 * and closes the flow as CONFIRM once the network is available. onDestory stops scanning,
 * unregisters the listener and clears the stored callbacks.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.net.Network
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * @description                         AP 热点选择处理逻辑
 */
internal class ApHotSpotListPresenter(
    mContext: Context, mViewModel: InputWifiHomeViewModel, mFragment: Fragment,
    successCb: (List<WifiListItemBean>)-> Unit,
    errorCb:(String?, String?) -> Unit
): AbsWifiListDataOperator(mContext, mViewModel, mFragment) {

    private val TAG ="ApHotSpotListPresenter"

    /**
     * Built with this presenter so the callback can reach mSuccessCallback, and first created when
     * the init block below registers it.
     */
    private val mCb by lazy {
        ApHotSpotWifiScanCallback(mContext, mViewModel, this)
    }

    init {
        SmartWifiScanManager.addWifiScanListener(mCb)
    }

    /**
     * Internal so ApHotSpotWifiScanCallback can invoke it; replaced on every refresh and set to
     * null in onDestory.
     */
    internal var mSuccessCallback: ((List<WifiListItemBean>)-> Unit)? = successCb

    private var mFailureCallback:((String?, String?) -> Unit)? =errorCb

    override fun titleName(): String = getString(R.string.choose_wifi_match_prefix_connect)

    override fun toolBarLeftActionButtonVisible(): Boolean =false

    override fun refreshButtonVisible(): Boolean = true

    override fun notFindMyWifiVisible(): Boolean =  false

    override fun manualInputVisiable(): Boolean = false

    override fun chooseOtherHotSpotVisible(): Boolean = true


    override fun getInitListData(): List<WifiListItemBean>? {
       return transformWifiInfoBean(mViewModel.wifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String?, String?) -> Unit
    ) {
        logi("refreshWifiList start ", TAG)
        // The callbacks are swapped in before the scan starts, so results go to the latest
        // requester.
        mSuccessCallback = successCb
        mFailureCallback =errorCb
        // The loader is hidden by ApHotSpotWifiScanCallback in both onSuccess and onError.
        ProgressUtils.showLoadingViewFullPage(mContext)
        SmartWifiScanManager.startScan(mContext)
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        ProgressUtils.showLoadingViewFullPage(mContext)
        // The loader stays up until the connect callback reports either outcome.
        WifiConnectHelper.getInstance()
            .startConnectWifi(mContext,item.ssid,"", object : INetWorkCallback {
                override fun onAvailable(network: Network?) {
                    logi("startConnectWifi --- onAvailable")
                    ProgressUtils.hideLoadingViewFullPage()
                    // The context is cast to Activity, so this presenter has to be created with an
                    // Activity context.
                    ActivatorInputWifiManager.quit(mContext as Activity,InputWifiClickTypeEnum.CONFIRM)
                }

                override fun onUnavailable() {
                    ProgressUtils.hideLoadingViewFullPage()
                    loge("startConnectWifi --- onUnavailable")
                    // On failure the page stays open, so the user can pick another hotspot.
                    ThingToast.show(mContext,mContext.getString(R.string.config_connect_fail_title))
                }

            })
    }

    override fun onDestory() {
        // Stopping the scan and removing the listener ends the scan manager's calls back into this
        // presenter.
        SmartWifiScanManager.apply {
            stopScan()
            removeWifiScanListener(mCb)
        }
        // With these cleared, the safe call in the scan callback drops any result that still
        // arrives.
        mFailureCallback =null
        mSuccessCallback=null
    }

    /**
     * Leaves the input flow with CANCEL, the same result used when a scan finds no matching
     * hotspot.
     */
    override fun onClickChooseOtherHotspot() {
        ActivatorInputWifiManager.quit(mContext as Activity,InputWifiClickTypeEnum.CANCEL)
    }
}
