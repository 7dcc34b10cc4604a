/*
 * Connects a device's OTA screen to an OTA logic plugin looked up for that device id. Each request
 * method forwards to the plugin and turns the plugin's callback into a handler message through
 * resultSuccess or resultError, tagged with one of the WHAT_ codes. The use case and plugin are
 * resolved once when the model is built, and the init block registers this model as the plugin's
 * status listener, so status pushes also arrive as messages. When no plugin exists, most requests
 * do nothing and send no message. The security-version lookup works on its own: it calls the
 * network directly on the IO dispatcher.
 */
package com.calverex.smart.ota.ui.kit.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import logging.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ota model
 *
 */
@SuppressLint("NewThingSdk")
class OtaUpgradeModel(
    private val devId: String,
    context: Context,
    handler: SafeHandler? = null
) : BaseModel(context, handler), IOtaModel, IOtaStatusListener {

    /**
     * Handler message codes. Each request has a success and fail pair that differ by one, and
     * status pushes use 9, which is outside the request codes' hex range.
     */
    companion object {
        const val TAG = "firmware_ota_OtaUpgradeModel"
        private const val API_GET_DEVICE_INFO = "thing.m.device.get"

        const val WHAT_FETCH_FIRMWARE_SUCCESS = 0x10
        const val WHAT_FETCH_FIRMWARE_FAIL = 0x11
        const val WHAT_QUERY_PROGRESS_SUCCESS = 0x12
        const val WHAT_QUERY_PROGRESS_FAIL = 0x13
        const val WHAT_GET_AUTO_SWITCH_SUCCESS = 0x14
        const val WHAT_GET_AUTO_SWITCH_FAIL = 0x15
        const val WHAT_SET_AUTO_SWITCH_SUCCESS = 0x16
        const val WHAT_SET_AUTO_SWITCH_FAIL = 0x17
        const val WHAT_CANCEL_WAKEUP_SUCCESS = 0x18
        const val WHAT_CANCEL_WAKEUP_FAIL = 0x19
        const val WHAT_GET_BATCH_OTA_LIST_SUCCESS = 0x20
        const val WHAT_GET_BATCH_OTA_LIST_FAIL = 0x21
        const val WHAT_CHECK_IS_SUPPORT_OTA_SUCCESS = 0x22
        const val WHAT_CHECK_IS_SUPPORT_OTA_FAIL = 0x23
        const val WHAT_OTA_STATUS_CHANGED = 9
    }

    /**
     * Resolved on the first getOtaMethod call and null when DeviceUtils yields no method for this
     * device.
     */
    private val mOtaMethod: OtaMethod? by lazy {
        DeviceUtils.obtainOtaMethod(devId)
    }

    private val mUserPlugin: IThingUserPlugin by lazy {
        PluginManager.service(IThingUserPlugin::class.java)
    }

    /**
     * The plugin is null if the manager returns no use case or the use case has no plugin for
     * devId. Every plugin call below uses ?., so a missing plugin drops the request without
     * sending a message.
     */
    private var mOtaUseCase: IOtaUseCase? = OtaUseCaseManager.getInstance().getOtaUseCase()
    private var mOtaPlugin: IOtaLogicPlugin? = mOtaUseCase?.obtainOtaLogicPlugin(devId)

    init {
        // The listener is a proxy that wraps this model, and status changes reach onStatusChanged
        // through it.
        mOtaPlugin?.setOtaStatusListener(OtaDataStatistProxyCallback(this))
    }

    /**
     * The plugin is already bound to the constructor's devId, and this call passes no id to it.
     */
    override fun checkDeviceBatchOta(devId: String) {
        mOtaPlugin?.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult> {
            override fun onSuccess(result: FirmwareCheckResult?) {
                resultSuccess(WHAT_GET_BATCH_OTA_LIST_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_BATCH_OTA_LIST_FAIL, errorCode, errorMessage)
            }

        })
    }

    /**
     * Runs synchronously. Without a plugin it returns a freshly constructed default
     * UpgradeInfoCheckResult instead of a plugin result.
     */
    override fun checkSupportUpgrade(upgradeInfoBeans: List<UpgradeInfoBean>): UpgradeInfoCheckResult {
        val result =  UpgradeInfoCheckResult()
        mOtaPlugin?.let {
            return  it.checkSupportUpgrade(upgradeInfoBeans)
        }

        return  result
    }

    override fun onDestroy() {
    }

    /**
     * Only destroy releases the use case, because onDestroy above is empty.
     */
    override fun destroy() {
        mOtaUseCase?.onDestroy()
    }

    /**
     * A null list from the plugin is forwarded as is in the success message.
     */
    override fun fetchFirmwareInfo() {
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>>{
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
            }

        })
    }


    /**
     * Shows the loading view, fetches the firmware list and publishes it as
     * WHAT_FETCH_FIRMWARE_SUCCESS. It then hands that same list to the plugin to start upgrading.
     * The loading view is hidden on both the success and error paths so it cannot stay on screen,
     * and on error no upgrade is started.
     */
    override fun startUpgrade() {
        mOtaPlugin?.let {
            // 1 get firmware list
            ProgressUtils.showLoadViewInPage(mContext)
            mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
                override fun onSuccess(result: List<UpgradeInfoBean>?) {
                    resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
                    mOtaPlugin?.startUpgrade(result)
                    ProgressUtils.hideLoadingViewInPage()
                }

                override fun onError(code: String?, error: String?) {
                    resultError(WHAT_FETCH_FIRMWARE_FAIL, code, error)

                    ProgressUtils.hideLoadingViewInPage()
                }

            })
        }
    }

    /**
     * firmwareType is not passed to the plugin, which reports its own progress status.
     */
    override fun queryUpgradingProgress(firmwareType: Int) {
        mOtaPlugin?.getOtaProgress(object : IThingDataCallback<ThingDevUpgradeStatusBean>{
            override fun onSuccess(result: ThingDevUpgradeStatusBean?) {
                resultSuccess(WHAT_QUERY_PROGRESS_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_QUERY_PROGRESS_FAIL, errorCode, errorMessage)
            }

        })
    }

    override fun cancelUpgrade(type: Int) {

    }

    /**
     * The type is forwarded to the plugin, and the success message carries a null payload.
     */
    override fun cancelWaitingToWakeUp(type: Int) {
        mOtaPlugin?.cancelWaking(type, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(WHAT_CANCEL_WAKEUP_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(WHAT_CANCEL_WAKEUP_FAIL, code, error)
            }

        })
    }

    override fun getAutoUpgradeState() {
        mOtaPlugin?.getAutoUpgradeStatus(object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                resultSuccess(WHAT_GET_AUTO_SWITCH_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_AUTO_SWITCH_FAIL, errorCode, errorMessage)
            }

        })
    }

    /**
     * The success message carries a null payload.
     */
    override fun switchAutoUpgradeState(isOpen: Boolean) {
        mOtaPlugin?.switchAutoUpgradeStatus(isOpen, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(WHAT_SET_AUTO_SWITCH_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                // The message is built by hand instead of through resultError so that the Result
                // can carry !isOpen. For example, turning the switch on (true) and failing sends
                // false, so the UI can restore the previous switch state.
                val message: Message = mHandler.obtainMessage(WHAT_SET_AUTO_SWITCH_FAIL)
                val result = Result(code, error)
                // auto upgrade result should reverse isOpen
                result.obj = !isOpen
                message.obj = result
                mHandler.sendMessage(message)
            }

        })
    }

    /**
     * Forwards the user's choice to the plugin with no callback, so no message follows.
     */
    override fun continueUpgrade(isContinue: Boolean) {
        mOtaPlugin?.continueUpgrade(isContinue)
    }

    /**
     * Acts only when the local cache holds an entry for this device. It resets upgradeStatus to 0,
     * writes the entry back, then stores the new version and channel. With no entry or no use
     * case, nothing is written or logged.
     */
    override fun setLocalDirectDevOtaFinish(version: String, channel: Int) {
        // sync local dev ota upgrade status end, if cache exist.
        val firmwareInfo = mOtaUseCase?.localDevFirmwareCache?.getFirmwareInfo(devId)
        if (firmwareInfo != null) {
            firmwareInfo.upgradeStatus = 0
            mOtaUseCase?.localDevFirmwareCache?.setFirmwareInfo(devId, firmwareInfo)
            mOtaUseCase?.localDevFirmwareCache?.saveCurrentVersion(
                devId,
                version,
                channel
            )
            L.i(TAG, "Sync local dev ota upgrade status succeed.")
        }
    }

    override suspend fun getDeviceSecurityVersion(): String? {
        return withContext(Dispatchers.IO) {
            // Version "4.1" of the device-info API with a session required. syncRequest blocks,
            // which is why the call runs on Dispatchers.IO.
            var result: ThingApiParams = ApiParams(API_GET_DEVICE_INFO, "4.1")
            result.putPostData("devId", devId)
            result.setSessionRequire(true)
            val response = Business().syncRequest(result, JSONObject::class.java)
            // Returns meta.secureVersion only when the business call succeeded, "meta" exists and
            // the value is a String. For example, a numeric secureVersion yields null.
            if (response?.bizResponse?.isSuccess == true && response?.bizResult?.containsKey("meta") == true) {
                val objDisObj: Any? = response.bizResult?.getJSONObject("meta")?.get("secureVersion")
                if (objDisObj is String) {
                    return@withContext objDisObj
                }
            }
            return@withContext null
        }
    }

    /**
     * Only otaStatus is logged; otaType and devId are ignored. Every status is sent under the
     * single WHAT_OTA_STATUS_CHANGED code, so the receiver must interpret obj itself.
     */
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        DebugLogger.logVerbose(otaStatus, "receive ota status: ", TAG)
        resultSuccess(WHAT_OTA_STATUS_CHANGED, obj)
    }


    /**
     * The first call triggers the lazy DeviceUtils lookup, and later calls return the cached
     * value, including a cached null.
     */
    override fun getOtaMethod(): OtaMethod? {
        return mOtaMethod
    }
}
