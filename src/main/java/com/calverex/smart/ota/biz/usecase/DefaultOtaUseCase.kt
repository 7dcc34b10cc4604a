/*
 * Gives the default OTA use case: a home-wide upgrade check and a list of devices with new
 * firmware, a replaceable cache for locally connected firmware and a logic plugin per device. The
 * home check calls IDeviceOTAManager and turns its result into a HomeUpgradeStatus. The device
 * list comes from a DevListOtaRequest that is kept only for the home id it was built for.
 * onDestroy releases both the manager and the current request.
 */
package com.calverex.smart.ota.biz.usecase

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.ota.IDeviceOTAManager
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.logic.DefaultOtaLogicPlugin
import com.calverex.smart.ota.biz.request.DevListOtaRequest
import com.calverex.smart.panel.ota.api.ILocalConnectionOtaCache
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.sdk.api.IThingDataCallback

class DefaultOtaUseCase : IOtaUseCase {
    companion object {
        private const val TAG = "firmware_ota_DefaultOtaUseCase"
    }

    private val otaManager: IDeviceOTAManager =
        DeviceBusinessDataManager.getInstance().getDeviceOTAManager()
    private var mDevListRequest: DevListOtaRequest? = null
    private var mDevListGid: String? = null
    private var mLocalConnectionCache: ILocalConnectionOtaCache? = null

    override fun checkDevsNewVersionInHome(gid: String, callback: IThingDataCallback<HomeUpgradeStatus>?) {
        L.i(TAG, "checkDevsNewVersionInHome, gid: $gid")

        otaManager.queryHasUpgradeInfoDeviceList(gid, object : Business.ResultListener<UpgradeDevListBean> {
            override fun onSuccess(businessResponse: BusinessResponse, result: UpgradeDevListBean?, t: String?) {
                callback?.let {
                    val defaultStatus = HomeUpgradeStatus.NOT_READY
                    // A result with status true and a list of 2 devices gives NEW_VERSION. Status
                    // true with a null or empty list gives ALREADY_LATEST. A null result or status
                    // false falls through to NOT_READY.
                    val upgradeStatus = when {
                        result?.isStatus == true && result.list != null && result.list.size > 0 -> {
                            L.i(TAG, "Has new firmware versions in home.")
                            HomeUpgradeStatus.NEW_VERSION
                        }
                        result?.isStatus == true -> {
                            L.i(TAG, "Already latest version in home.")
                            HomeUpgradeStatus.ALREADY_LATEST
                        }
                        else -> defaultStatus
                    }
                    if (upgradeStatus == defaultStatus) {
                        L.i(TAG, "Ota status is not ready yet this home.")
                    }

                    // All three outcomes are reported through onSuccess. Only a failed request
                    // reaches onError.
                    it.onSuccess(upgradeStatus)
                }
            }

            override fun onFailure(businessResponse: BusinessResponse, result: UpgradeDevListBean?, t: String?) {
                callback?.let {
                    // The caller gets the error code and message taken from the response. The
                    // result body is ignored.
                    it.onError(businessResponse.errorCode, businessResponse.errorMsg)
                }
            }
        })
    }

    override fun getDevListWithNewVersion(gid: String, callback: IThingDataCallback<UpgradeDevListBean>?) {
        // The request is built again when the home changes.
        if (mDevListRequest == null || mDevListGid != gid) {
            // The request for the previous home is destroyed before its reference is dropped.
            mDevListRequest?.onDestroy()
            mDevListRequest = DevListOtaRequest(gid, 0)
            mDevListGid = gid
        }

        mDevListRequest?.let {
            // The wrapper only passes results and errors on, and skips them when callback is null.
            it.request(object : IThingDataCallback<UpgradeDevListBean> {
                override fun onSuccess(bean: UpgradeDevListBean) {
                    callback?.onSuccess(bean)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
        }
    }

    override fun getLocalDevFirmwareCache(): ILocalConnectionOtaCache {
        // Without a cache set, each call returns a new DefaultLocalConnectionCache that is not
        // stored, so nothing is kept between calls.
        return mLocalConnectionCache ?: DefaultLocalConnectionCache()
    }

    override fun obtainOtaLogicPlugin(devId: String): IOtaLogicPlugin {
        // Each call builds a new plugin, and nothing is cached per device.
        return DefaultOtaLogicPlugin(devId)
    }

    override fun onDestroy() {
        otaManager.onDestroy()

        // The request reference is kept after it is destroyed. It is replaced only when a call to
        // getDevListWithNewVersion passes a different gid.
        mDevListRequest?.let {
            it.onDestroy()
        }
    }

    override fun setLocalConnectionFirmwareCache(cache: ILocalConnectionOtaCache?) {
        // Passing null brings back the default cache that getLocalDevFirmwareCache returns.
        mLocalConnectionCache = cache
    }
}
