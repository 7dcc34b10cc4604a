/*
 * Receives scan results for ApHotSpotListPresenter and filters them through getApPrefixMatchList.
 * A scan error, an empty or null scan, or an empty filtered list closes the input flow with
 * CANCEL. Otherwise the matches are stored in the view model's wifiList, converted to list rows
 * and handed to the presenter's current success callback. Both paths hide the full-page loader
 * first.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils

internal class ApHotSpotWifiScanCallback(
    private val context: Context, private val viewModel: InputWifiHomeViewModel,
    private val presenter: ApHotSpotListPresenter
) : IThingDataCallback<List<WifiScanBean>> {
    override fun onError(errorCode: String?, errorMessage: String?) {
        ProgressUtils.hideLoadingViewFullPage()
        ActivatorInputWifiManager.quit(context as Activity, InputWifiClickTypeEnum.CANCEL)
    }

    override fun onSuccess(result: List<WifiScanBean>?) {
        ProgressUtils.hideLoadingViewFullPage()
        logd("startScanWithType onSuccess result = $result")
        ProgressUtils.hideLoadingViewFullPage()

        // Filtering runs before the empty check, so getApPrefixMatchList receives the raw result,
        // which may be null.
        val wifiNameList: List<ThingActiveWifiInfoBean> =
            (getApPrefixMatchList(context, result))

        when {
            result.isNullOrEmpty() || wifiNameList.isEmpty() -> {
                ActivatorInputWifiManager.quit(context as Activity, InputWifiClickTypeEnum.CANCEL)
            }
            else -> {
                // Storing the matches lets getInitListData rebuild the same list later.
                viewModel.wifiList = wifiNameList
                val list = transformWifiInfoBean(wifiNameList)
                // This is a safe call: after onDestory sets the callback to null, the results are
                // dropped.
                presenter.mSuccessCallback?.invoke(list)
            }
        }
    }
}
