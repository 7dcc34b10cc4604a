/*
 * Implements IOtaLogicPlugin for one device id. Most calls go to the IThingOTAService that
 * OtaServiceManager supplies for that id at construction, with wrapper callbacks that pass results
 * straight through. The parameterless getFirmwareList branches on whether the device's meta marks
 * it as direct-AP. Those devices are served from DefaultLocalConnectionCache when locally online,
 * and otherwise from a cloud query built from the cached version and channel, whose first result
 * is cached. Status changes flow from the SDK listener registered in setOtaStatusListener to the
 * stored IOtaStatusListener, and onDestroy releases both the manager's entry and the service.
 */
package com.calverex.smart.ota.biz.logic

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.manager.OtaServiceManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingOTAService

class DefaultOtaLogicPlugin(private val devId: String) : IOtaLogicPlugin {

    private val TAG = "firmware_ota_DefaultOtaLogic"
    /**
     * handleUpgradeStatus reads this field on every SDK status event. It holds whichever listener
     * setOtaStatusListener stored last.
     */
    private var mOtaStatusCallback: IOtaStatusListener? = null
    /**
     * The service is fetched once, at construction. If it is null, the safe-call methods below do
     * nothing and never invoke their callbacks, and checkSupportUpgrade returns an empty result.
     */
    private var mIThingOTAService: IThingOTAService? = OtaServiceManager.instance.getOtaService(devId)

    /**
     * A single listener instance is used, so repeated setOtaStatusListener calls hand the same
     * object to addDevOTAListener.
     */
    private val mThingSDKDevOtaListener: IDevOTAListener =
        IDevOTAListener { bean ->
            handleUpgradeStatus(this@DefaultOtaLogicPlugin, bean)
        }


    companion object {
        /**
         * This function lives in the companion and receives the plugin explicitly. Events whose
         * devId differs from the plugin's are logged but not forwarded. For example, a status for
         * device B arriving at device A's plugin stops at the equality check.
         */
        private fun handleUpgradeStatus(
            upgradePlugin: DefaultOtaLogicPlugin,
            upgradeStatusBean: ThingDevUpgradeStatusBean
        ) {
            L.i(
                upgradePlugin.TAG,
                "registerDevOTAListener, upgrade status changed: ${upgradeStatusBean.status}"
            )
            if (TextUtils.equals(upgradePlugin.devId, upgradeStatusBean.devId)) {
                val mOtaStatusCallback = upgradePlugin.mOtaStatusCallback
                // Passes on the nested status code, the firmware type, the device id and the full
                // bean.
                mOtaStatusCallback?.onStatusChanged(
                    upgradeStatusBean.status.status,
                    upgradeStatusBean.firmwareType,
                    upgradeStatusBean.devId,
                    upgradeStatusBean
                )
            }
        }
    }

    /**
     * Get local connection device local firmware info.
     */
    private fun getLocalConnectionDevFirmwareList(
        devId: String,
        callback: IThingDataCallback<List<UpgradeInfoBean>>?
    ) {
        // The method returns without calling the callback when the device bean is missing or no
        // cached current version exists. In those cases the caller receives neither success nor
        // error.
        val deviceBean = ThingOtaSdkProxy.getDeviceBean(devId) ?: return
        val directApDeviceCache = DefaultLocalConnectionCache()
        val info = directApDeviceCache.getFirmwareInfo(devId)
        if (info == null || TextUtils.isEmpty(info.currentVersion)) {
            L.w(TAG, "Cannot find local firmware info.")
            return
        }
        val localVersion = info.currentVersion
        val channel = info.type
        L.i(TAG, "Direct AP dev local current version: $localVersion, channel: $channel")
        // A device that is not locally online triggers a cloud query. A locally online device gets
        // the cached bean itself, wrapped in a one-item list.
        if (!deviceBean.isLocalOnline) {
            // For example, cached version "1.0.2" with channel 0 produces versions=1.0.2 and
            // types=0.
            val params: MutableMap<String, String> = HashMap(2)
            params["versions"] = localVersion
            params["types"] = channel.toString()
            getFirmwareList(params, object : IThingDataCallback<List<UpgradeInfoBean>> {
                override fun onSuccess(result: List<UpgradeInfoBean>?) {
                    if (!result.isNullOrEmpty()) {
                        // Only the first cloud result is cached. setFirmwareInfo then keeps the
                        // cached currentVersion and type, and keeps the cached filePath if the new
                        // bean has none.
                        directApDeviceCache.setFirmwareInfo(devId, result.first() as FirmwareUpgradeInfoBean)
                    }
                    L.i(TAG, "Cloud fetch ipc dev firmware info succeed, result: $result")
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
        } else {
            if (callback != null) {
                val result = ArrayList<UpgradeInfoBean>(1)
                result.add(info)
                L.i(
                    TAG,
                    "Local fetch ipc dev firmware info succeed, result: " + JSON.toJSONString(result.first())
                )
                callback.onSuccess(result)
            }
        }
    }

    override fun getLocalDevFirmwareInfo(callback: IThingDataCallback<List<UpgradeInfoBean>>?) {
        mIThingOTAService?.getDeviceLocalFirmwareInfo(
            object : IThingDataCallback<List<UpgradeInfoBean>> {
                override fun onSuccess(result: List<UpgradeInfoBean>?) {
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            }
        )
    }

    /**
     * extArgs goes to the service unchanged. The direct-AP path above calls this with the
     * versions/types map.
     */
    override fun getFirmwareList(
        extArgs: Map<String, String>?,
        callback: IThingDataCallback<List<UpgradeInfoBean>>?
    ) {
        mIThingOTAService?.getFirmwareUpgradeInfo(
            extArgs, object : IThingDataCallback<List<UpgradeInfoBean>> {
                override fun onSuccess(result: List<UpgradeInfoBean>?) {
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            }
        )
    }

    override fun startUpgrade(firmwareList: List<UpgradeInfoBean>?) {
        mIThingOTAService?.startFirmwareUpgrade(firmwareList)
    }

    override fun cancelWaking(type: Int, callback: IResultCallback) {
        mIThingOTAService?.cancelFirmwareUpgrade(type, callback)
    }

    override fun getOtaProgress(callback: IThingDataCallback<ThingDevUpgradeStatusBean>?) {
        mIThingOTAService?.getUpgradeProgress(object : IThingDataCallback<ThingDevUpgradeStatusBean> {
            override fun onSuccess(result: ThingDevUpgradeStatusBean?) {
                callback?.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun startBatchOta(
        devIdList: List<String>,
        callback: IThingResultCallback<BatchFirmwareConfirmInfo>
    ) {
        mIThingOTAService?.startBatchFirmwareUpgrade(devIdList, callback)
    }

    override fun checkBatchOta(callback: IThingDataCallback<FirmwareCheckResult>) {
        mIThingOTAService?.checkBatchFirmwareUpgradeInfo(object : IThingDataCallback<FirmwareCheckResult> {
            override fun onSuccess(result: FirmwareCheckResult?) {
                callback.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Replaces any earlier listener and registers the SDK listener for devId. Status events reach
     * the newest listener because handleUpgradeStatus reads the field on each call.
     */
    override fun setOtaStatusListener(listener: IOtaStatusListener) {
        mOtaStatusCallback = listener
        OtaServiceManager.instance.addDevOTAListener(devId, mThingSDKDevOtaListener)
    }

    override fun checkSupportUpgrade(upgradeInfoBeans: List<UpgradeInfoBean>): UpgradeInfoCheckResult {
        val result = UpgradeInfoCheckResult()
        // Without a service, a new empty UpgradeInfoCheckResult is returned and no pre-check runs.
        val otaService = mIThingOTAService ?: return result
        return otaService.preCheckDeviceCanBeUpgrade(upgradeInfoBeans)
    }

    override fun getFirmwareList(callback: IThingDataCallback<List<UpgradeInfoBean>>?) {
        // Direct-AP devices never reach the service's parameterless getFirmwareUpgradeInfo. Their
        // list comes from the local cache path instead.
        if (isApDirectDev(devId)) {
            getLocalConnectionDevFirmwareList(devId, callback)
            return
        }
        mIThingOTAService?.getFirmwareUpgradeInfo(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                callback?.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Returns false when the device bean, its meta, or the "isSupportDirectlyDevice" entry is
     * missing. Otherwise the entry is cast to Boolean, and true selects the direct-AP path.
     */
    private fun isApDirectDev(devId: String?): Boolean {
        val deviceBean = ThingOtaSdkProxy.getDeviceBean(devId)
        if (deviceBean == null) {
            return false
        } else if (deviceBean.getMeta() == null || deviceBean.getMeta()["isSupportDirectlyDevice"] == null) {
            return false
        }
        val `object` = deviceBean.getMeta()["isSupportDirectlyDevice"]
        return `object` as Boolean
    }

    override fun cancelUpgrade() {
    }

    override fun continueUpgrade(isContinue: Boolean) {
        mIThingOTAService?.confirmWarningUpgradeTask(devId, isContinue)
    }

    override fun switchAutoUpgradeStatus(
        value: Boolean,
        callback: IResultCallback?
    ) {
        // The Boolean is sent as 1 for true and 0 for false, which matches the 1-means-on reading
        // in getAutoUpgradeStatus.
        mIThingOTAService?.changeAutoUpgradeSwitchState(
            if (value) 1 else 0,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            }
        )
    }

    override fun getAutoUpgradeStatus(callback: IThingDataCallback<Boolean>?) {
        mIThingOTAService?.getAutoUpgradeSwitchState(object : IThingDataCallback<Int> {
            // The switch state is reported as 1 for on, anything else for off.
            override fun onSuccess(result: Int?) {
                // A null result also compares unequal to 1, so it is reported as false.
                callback?.onSuccess(result == 1)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }


    override fun onDestroy() {
        L.d(TAG, "destory")
        // OtaServiceManager first drops the state it holds for devId. Then the service instance
        // held by this plugin is destroyed, though the field still references it afterwards.
        OtaServiceManager.instance.destroy(devId)
        mIThingOTAService?.onDestroy()
    }

}
