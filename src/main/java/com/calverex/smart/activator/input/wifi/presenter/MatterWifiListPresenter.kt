/*
 * Shows a Wi-Fi picker filled from a Matter network scan and handles the picker's clicks.
 * refreshWifiList shows a full-page loader and asks the Matter operate manager for networks using
 * the view model's connectResult. A non-empty result is stored in the view model's matterWifiList
 * and passed through transformBean to the success callback. An empty result closes the flow with
 * NOT_FIND_WIFI. getInitListData rebuilds rows from that same stored field, so it returns an empty
 * list until a refresh has succeeded or the field was set elsewhere. Clicks either navigate to the
 * password or manual-input screen, or close the flow with the chosen SSID.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.uispecs.component.ProgressUtils

/**
 * The code below reads these arguments back as mContext, mViewModel and mFragment, and it casts
 * mContext to Activity when quitting, so the context passed in must be an Activity.
 */
class MatterWifiListPresenter(mContext: Context, viewModel: InputWifiHomeViewModel, currentFragment: Fragment) : AbsWifiListDataOperator(mContext, viewModel, currentFragment) {
    override fun titleName(): String {
        return getString(R.string.activator_wifi_not_available_please_change)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (code: String?, msg: String?) -> Unit
    ){
        ProgressUtils.showLoadingViewFullPage(mContext)
        // The callback hides the loader before anything else, so the loader is cleared whether or
        // not the scan found networks.
        ThingActivatorCoreKit.getMatterOperateManager().searchAvailableWiFiList(mViewModel.connectResult) { list ->
            logi("searchAvailableWiFiList list = $list")
            ProgressUtils.hideLoadingViewFullPage()
            // A null or empty scan ends the input flow with NOT_FIND_WIFI instead of showing an
            // empty list.
            if (list.isNullOrEmpty()) {
                ActivatorInputWifiManager.quit(
                    mContext as Activity,
                    InputWifiClickTypeEnum.NOT_FIND_WIFI
                )
            } else {
                // Keeping the raw results lets getInitListData rebuild the same rows later without
                // a new scan.
                mViewModel.matterWifiList = list
                successCb.invoke(transformBean(list))
            }
        }
    }

    override fun getInitListData(): List<WifiListItemBean> {
        return transformBean(mViewModel.matterWifiList)
    }

    /**
     * Maps an RSSI value to a signal level from 0 to 4.
     */
    private fun obtainWifiIconRes(rssi: Int): Int {
        // Lower bounds are inclusive and upper bounds exclusive: -70 falls in -77 until -66 and
        // yields 2, -55 through 0 yield 4, and anything below -100 or above 0 falls through to 0.
        return when (rssi) {
            in -100 until -88 -> {
                0
            }
            in -88 until -77 -> {
                1
            }
            in -77 until -66 -> {
                2
            }
            in -66 until -55 -> {
                3
            }
            in -55 until 1 -> {
                4
            }
            else -> {
                0
            }
        }
    }

    private fun transformBean(originList: List<WiFiScanResult>?): List<WifiListItemBean> {
        if (!originList.isNullOrEmpty()) {
            // Sorting comes before filtering and mapping, so the strongest named network comes
            // first; entries with a null or empty ssid are dropped.
            val newList = originList.sortedByDescending {
                it.rssi
            }.filter {
                !TextUtils.isEmpty(it.ssid)
            }.map {
                // needWifiPwd is false only when security is exactly 0, and a missing security
                // value counts as needing a password.
                WifiListItemBean(
                    ssid = it.ssid,
                    needWifiPwd = it.security == null || it.security != 0,
                    wifiType = 1,
                    signalStrengthLevel = obtainWifiIconRes(it.rssi)
                )
            }.toMutableList()
            logi("matter wifi list is :$newList")
            // Only the first and last rows get these flags; in a one-row list the same item gets
            // both.
            newList.firstOrNull()?.isFirst = true
            newList.lastOrNull()?.isBottom = true
            return newList
        } else {
            return emptyList()
        }
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        // A secured network goes to the password screen with its ssid and from=freqType. An open
        // network closes the flow at once with its ssid and an empty password.
        if (item.needWifiPwd) {
            // Find the nearest NavHostController up the fragment hierarchy
            var fragment: Fragment? = mFragment
            var controller: NavController? = null
            // At each level the fragment itself is checked first, then the primary navigation
            // fragment of the manager that holds it, and only then its parent. If nothing matches,
            // controller stays null and the navigate call below does nothing.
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
        // This uses the same lookup as onClickWifiItem, so if no controller is found the click has
        // no effect.
        controller?.navigateAction(R.id.action_fragment_freq_list_to_fragment_manual_input)
    }

    override fun onClickNotFindMyWiFi() {
        ActivatorInputWifiManager.quit(mContext as Activity, InputWifiClickTypeEnum.NOT_FIND_WIFI)
    }

    override fun onDestory() {
        logi("MatterWifiListPresenter onDestory")
    }

    /**
     * The refresh, manual-input and not-find-my-Wi-Fi controls are all shown for this flow.
     */
    override fun refreshButtonVisible() = true

    override fun manualInputVisiable() = true

    override fun notFindMyWifiVisible() = true
}
