/*
 * Shows the Wi-Fi picker with networks obtained through a refresh request registered with
 * ActivatorInputWifiManager, instead of scanning on its own. refreshWifiList sends "REFRESH"
 * through that request and stores a non-empty answer in the view model's matterWifiList. It then
 * hands the converted rows to the success callback. getInitListData converts the same stored
 * field, so both paths show the same data. Item and manual-input clicks look for a NavController
 * up the fragment tree and navigate, or close the flow with the chosen SSID when no password is
 * needed.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.input.wifi.transformWiFiScanResult
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.uispecs.component.ProgressUtils

/**
 * The mContext passed in must be an Activity, because onClickWifiItem casts it to one when
 * quitting.
 */
class PreWifiListPresenter(mContext: Context, viewModel: InputWifiHomeViewModel, fragment: Fragment) : AbsWifiListDataOperator(mContext, viewModel, fragment) {

    override fun onClickWifiItem(item: WifiListItemBean) {
        // A secured network goes to the password screen with its ssid and from=freqType. An open
        // network ends the flow with its ssid and an empty password.
        if (item.needWifiPwd) {
            // Find the nearest NavHostController up the fragment hierarchy
            var fragment: Fragment? = mFragment
            var controller: NavController? = null
            // Each level checks the fragment itself, then the primary navigation fragment of its
            // manager, then moves to the parent. If nothing matches, controller stays null and no
            // navigation happens.
            while (fragment != null) {
                if (fragment is NavHostFragment) {
                    controller = fragment.navController
                    break
                }
                val primaryFragment = fragment.parentFragmentManager.primaryNavigationFragment
                if (primaryFragment is NavHostFragment) {
                    controller = primaryFragment.navController
                    break
                }
                fragment = fragment.parentFragment
            }
            controller?.navigateAction(R.id.action_fragment_freq_list_to_fragment_pwd_input, Bundle().apply {
                putString("ssid", item.ssid)
                putString("from", "freqType")
            })
        } else {
            ActivatorInputWifiManager.quit(mContext as Activity, item.ssid, "")
        }
    }

    /**
     * This reads the list kept by the last successful refresh; the conversion to rows is left to
     * transformWiFiScanResult.
     */
    override fun getInitListData(): List<WifiListItemBean> = transformWiFiScanResult(mViewModel.matterWifiList)


    override fun onClickManualInput() {
        // Find the nearest NavHostController up the fragment hierarchy
        var fragment: Fragment? = mFragment
        var controller: NavController? = null
        while (fragment != null) {
            if (fragment is NavHostFragment) {
                controller = fragment.navController
                break
            }
            val primaryFragment = fragment.parentFragmentManager.primaryNavigationFragment
            if (primaryFragment is NavHostFragment) {
                controller = primaryFragment.navController
                break
            }
            fragment = fragment.parentFragment
        }
        // If no NavHostFragment is found up the tree, controller is null and the click does
        // nothing.
        controller?.navigateAction(R.id.action_fragment_freq_list_to_fragment_manual_input)
    }

    override fun onDestory() {
        logi("PreWifiListPresenter onDestory")
    }

    /**
     * The toolbar's left action and the not-find-my-Wi-Fi entry are hidden, while refresh and
     * manual input stay visible.
     */
    override fun toolBarLeftActionButtonVisible() = false

    override fun refreshButtonVisible() = true

    override fun manualInputVisiable() = true

    override fun notFindMyWifiVisible() = false

    override fun titleName(): String  = getString(R.string.activator_wifi_not_available_please_change)
    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (code: String?, msg: String?) -> Unit
    ) {
        // With no refresh request registered, the method returns at once: no loader is shown and
        // neither callback runs.
        if (ActivatorInputWifiManager.getInputWifiRefreshRequest() != null) {
        ProgressUtils.showLoadingViewFullPage(mContext)
            ActivatorInputWifiManager.requestInputWifiRefresh("REFRESH", object : WifiRequestCallback {
                // The loader is hidden on every answer. A null or empty list leaves the stored
                // list and the screen unchanged, and neither callback is called.
                override fun onRequestCallback(wifiList: List<WiFiScanResult>?) {
                    logi("refreshWifiListOutside list = $wifiList")
                    ProgressUtils.hideLoadingViewFullPage()
                    if (!wifiList.isNullOrEmpty()) {
                        // Stored so that later getInitListData calls return these networks.
                        mViewModel.matterWifiList = wifiList
                        successCb.invoke(transformWiFiScanResult(wifiList))
                    }
                }
            })
        }
    }
}
