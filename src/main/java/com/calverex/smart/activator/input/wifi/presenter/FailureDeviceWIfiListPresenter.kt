/*
 * Shows the Wi-Fi list already held in the view model for the failure scenario, with refresh,
 * manual input and the not-found link hidden. Choosing a network that needs no password closes the
 * flow at once, returning its SSID. A network that needs a password instead navigates to the
 * password page, passing the SSID in a Bundle under "ssid". Refresh and onDestory only log,
 * because this presenter registers nothing.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString

class FailureDeviceWIfiListPresenter(
    mContext: Context,
    viewModel: InputWifiHomeViewModel,
    fragment: Fragment
):AbsWifiListDataOperator(mContext, viewModel, fragment) {


    override fun getInitListData(): List<WifiListItemBean>? {
        return transformWifiInfoBean(mViewModel.wifiList)
    }

    override fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String?, String?) -> Unit
    ) {
        // Neither callback is invoked here.
        loge("FailureDeviceWIfiListPresenter not achieve refreshWifiList method !")
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        //openWifiPwdInputPage
        if (!item.needWifiPwd){
            // A network without a password skips the password page, and its SSID becomes the
            // result of the flow.
            ActivatorInputWifiManager.quit(mContext as Activity,item.ssid)
            return
        }
        // walk up the fragment hierarchy looking for a NavHostFragment
        var fragment: Fragment? = mFragment
        var navController: NavController? = null
        // Each pass checks the fragment itself, then the primary navigation fragment of its parent
        // manager, then moves up to its parent; e.g. when the page's parent is a NavHostFragment,
        // the loop reaches it by the second pass at the latest.
        while (fragment != null) {
            if (fragment is NavHostFragment) {
                navController = fragment.navController
                break
            }
            val primaryFragment = fragment.parentFragmentManager.primaryNavigationFragment
            if (primaryFragment is NavHostFragment) {
                navController = primaryFragment.navController
                break
            }
            fragment = fragment.parentFragment
        }

        // If no NavHostFragment is found, the click does nothing.
        navController?.let {
            val action =R.id.action_fragment_freq_list_to_fragment_pwd_input
            val params = Bundle()
            params.putString("ssid",item.ssid)
            it.navigateAction(action, params)
        }
    }

    override fun onDestory() {
        logi("FailureDeviceWIfiListPresenter onDestory")
    }
    override fun titleName(): String = getString(R.string.thing_activator_wifi_list_title)

    override fun toolBarLeftActionButtonVisible(): Boolean =false

    override fun refreshButtonVisible(): Boolean = false

    override fun skipWifiInputVisible(): Boolean = mViewModel.isPlugPlay

    override fun manualInputVisiable(): Boolean = false

    override fun notFindMyWifiVisible(): Boolean = false

    /**
     * Overridden as a no-op like the base, and manual input is hidden for this presenter anyway.
     */
    override fun onClickManualInput() {

    }
}
