/*
 * Gathers a device's detail info from up to four sources and merges it into one DeviceDetailInfo.
 * The sources are a cloud basic-info query, a Matter vendor-name query, a Wi-Fi signal request and
 * a Matter extra-info query. The constructor captures the cached DeviceBean, the info manager and
 * a device instance, and those fields decide which queries run. Each query wraps a listener
 * callback in a cancellable continuation and resumes it through resumeAndCancel.
 * getDeviceDetailInfo runs the queries in a coroutine, folds the results in list order and
 * finishes with the ID, time zone and BLE connect ability before calling back.
 */
package com.calverex.smart.device.info.sdk

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.info.DeviceMatterInfoBean
import com.calverex.smart.device.info.IDeviceInfoManager
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback
import com.calverex.smart.device.info.sdk.bean.ConnectAbility
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class DeviceDetailInfoModel(deviceId: String) {
    /**
     * Taken from the shared DeviceBusinessDataManager; when it is null, both cloud queries resolve
     * to null at once.
     */
    var deviceInfoManager: IDeviceInfoManager? = null

    /**
     * Snapshot of the cached device taken once at construction, or null if the plugin or cache
     * entry is missing. Every query condition reads it, so later cache changes are not seen.
     */
    internal var deviceBean: DeviceBean? = null

    /**
     * Used only for the Wi-Fi signal request and released in onDestroy.
     */
    internal var iThingDevice: IThingDevice? = null

    init {
        deviceInfoManager = DeviceBusinessDataManager.getInstance().deviceInfoManager
        // The safe cast yields null when no device plugin service is registered, which leaves
        // deviceBean and iThingDevice null too.
        val thingDevicePlugin = PluginManager.service(IThingDevicePlugin::class.java) as? IThingDevicePlugin?
        deviceBean = thingDevicePlugin?.devListCacheManager?.getDev(deviceId)
        iThingDevice = thingDevicePlugin?.newDeviceInstance(deviceId)
    }

    private fun getConnectAbility(deviceId: String): ConnectAbility {
        // Maps the BLE manager's integer code to the enum. For example, 1 gives GATEWAY, and any
        // code outside 0 to 2 gives UNKNOWN.
        return when (ThingOSBLE.manager().getBleConnectAbility(deviceId)) {
            0 -> ConnectAbility.PHONE_AND_GATEWAY
            1 -> ConnectAbility.GATEWAY
            2 -> ConnectAbility.PHONE
            else -> ConnectAbility.UNKNOWN
        }
    }

    /**
     * 查询设备基本信息
     */
    private suspend fun getDeviceBasicInfoAsync(deviceId: String): Deferred<DeviceDetailInfo?> {
        // coroutineScope does not return until its async child completes, so the Deferred handed
        // back is already finished. The queries built by queryDeviceDetailInfo therefore run one
        // after another.
        return coroutineScope {
            async {
                // No timeout here, so this suspends until the listener fires or the request
                // resolves to null at once.
                suspendCancellableCoroutine { continuation ->
                    val listener = object : Business.ResultListener<DeviceInfoBean> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: DeviceInfoBean?,
                            apiName: String?
                        ) {
                            // A failed request contributes null, and mergeDeviceDetailInfo ignores
                            // a null entry.
                            resumeAndCancel(continuation, null)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            deviceInfoBean: DeviceInfoBean?,
                            apiName: String?
                        ) {
                            if (deviceInfoBean != null) {
                                val deviceDetailInfo = DeviceDetailInfo()
                                deviceInfoBean.meta?.apply {
                                    // ICCID wins when it is non-empty, otherwise CAT_ICCID is
                                    // used. For example, meta {iccid="", catIccid="8986"} gives
                                    // iccid "8986".
                                    if (this.containsKey(ICCID) || this.containsKey(
                                            CAT_ICCID
                                        )
                                    ) {
                                        deviceDetailInfo.iccid = if (!TextUtils.isEmpty(this[ICCID]?.toString())
                                            ) {
                                                this[ICCID]?.toString()
                                            } else {
                                                this[CAT_ICCID]?.toString()
                                            }
                                    }
                                    if (this.containsKey(RSRP)) {
                                        // rsrp is set only when the key exists, so a
                                        // DeviceDetailInfo without it keeps its default.
                                        deviceDetailInfo.rsrp = this[RSRP] as Int
                                    }
                                    if (this.containsKey(ZIG_CHANNEL)) {
                                        deviceDetailInfo.channel = this[ZIG_CHANNEL]?.toString()
                                    }
                                }
                                deviceDetailInfo.netStrength = deviceInfoBean.devStrength?.toString()
                                deviceDetailInfo.lanIp = deviceInfoBean.lanIp
                                deviceDetailInfo.ip = deviceInfoBean.ip
                                deviceDetailInfo.mac = deviceInfoBean.mac
                                // The whole meta map is also passed through, so callers can read
                                // keys not unpacked above.
                                deviceDetailInfo.meta = deviceInfoBean.meta
                                resumeAndCancel(continuation, deviceDetailInfo)
                            } else {
                                resumeAndCancel(continuation, null)
                            }
                        }
                    }
                    if (deviceBean != null && deviceInfoManager != null) {
                        // Covers a BLE mesh sub-device, meaning its communicationId differs from
                        // the requested ID and it is not virtual. Such a device is queried through
                        // its parent, with an empty parent ID when parentId is null.
                        if (deviceBean!!.isBleMesh && !TextUtils.equals(deviceBean!!.communicationId, deviceId) && !deviceBean!!.isVirtual) {
                            deviceInfoManager?.queryMeshSubDeviceInfo(
                                if (deviceBean!!.parentId != null) deviceBean!!.parentId else "", deviceId, listener
                            )
                        } else {
                            deviceInfoManager?.queryDeviceInfo(deviceId, listener)
                        }
                    } else {
                        // Without a cached bean or a manager, no request is made and the result is
                        // null.
                        resumeAndCancel(continuation, null)
                    }
                }
            }
        }
    }

    /**
     * 查询设备扩展信息
     */
    private suspend fun getDeviceMatterInfoAsync(): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                suspendCancellableCoroutine { continuation ->
                    val listener = object : Business.ResultListener<DeviceMatterInfoBean> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: DeviceMatterInfoBean?,
                            apiName: String?
                        ) {
                            resumeAndCancel(continuation, null)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            result: DeviceMatterInfoBean?,
                            apiName: String?
                        ) {
                            result?.apply {
                                // Only a non-empty extraInfo map produces a result, with the QR
                                // code and code read by their MatterConstant keys.
                                if (result.extraInfo?.isNotEmpty() == true) {
                                    val deviceDetailInfo = DeviceDetailInfo()
                                    deviceDetailInfo.matterQRCode = result.extraInfo?.get(MatterConstant.MATTER_QRCODE_KEY)?.toString()
                                    deviceDetailInfo.matterCode = result.extraInfo?.get(MatterConstant.MATTER_CODE_KEY)?.toString()
                                    resumeAndCancel(continuation, deviceDetailInfo)
                                }
                            }
                            // Runs after the success branch as well. Once the continuation has
                            // resumed it is no longer active, so this null resume only takes
                            // effect when no result was produced.
                            resumeAndCancel(continuation, null)
                        }
                    }
                    // Gated on a non-empty uuid, but the query itself is keyed by devId.
                    if (deviceBean?.uuid != null && !deviceBean?.uuid!!.isEmpty() && deviceInfoManager != null) {
                        deviceInfoManager?.queryDeviceMatterInfo(deviceBean?.devId!!, listener)
                    } else {
                        resumeAndCancel(continuation, null)
                    }
                }
            }
        }
    }

    /**
     * 获取Matter设备信息
     */
    private suspend fun getMatterInfoAsync(deviceId: String): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            return@coroutineScope async {
                // After 5000 ms the wait is cancelled and resolves to null.
                withTimeoutOrNull<DeviceDetailInfo?>(5 * 1000L) {
                    suspendCancellableCoroutine { continuation ->
                        getMatterSdkInstance(deviceId)?.queryAttributeBasicInfo(
                            object :
                                IThingDataCallback<ThingMatterAttributeBasicInfo> {
                                override fun onError(errorCode: String, errorMessage: String) {
                                    resumeAndCancel(continuation, null)
                                }

                                override fun onSuccess(result: ThingMatterAttributeBasicInfo?) {
                                    // A success always yields an object, even when result is null,
                                    // in which case vendorName stays null.
                                    val deviceDetailInfo = DeviceDetailInfo()
                                    deviceDetailInfo.vendorName = result?.vendorName
                                    resumeAndCancel(continuation, deviceDetailInfo)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Creates a new multi-fabric instance on every call. queryDeviceDetailInfo calls this once as
     * a presence check and again inside getMatterInfoAsync.
     */
    internal fun getMatterSdkInstance(mDevId: String): IThingMatterMultipleFabricDevice? {
        val matterMultipleFabricDevice =
            PluginManager.service(IThingMatterDevicePlugin::class.java) as IThingMatterDevicePlugin?
        return matterMultipleFabricDevice?.newMatterMultipleFabricDeviceInstance(mDevId)
    }

    /**
     * 获取设备WiFi信号
     */
    private suspend fun getWifiSignalAsync(): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            return@coroutineScope async {
                // Same 5-second limit as the Matter query. A null iThingDevice makes no request,
                // so the wait ends in null.
                withTimeoutOrNull<DeviceDetailInfo?>(5 * 1000L) {
                    suspendCancellableCoroutine { continuation ->
                        iThingDevice?.requestWifiSignal(object : IThingDataCallback<Int?> {
                            override fun onSuccess(result: Int?) {
                                val deviceDetailInfo = DeviceDetailInfo()
                                deviceDetailInfo.wifiSignal = result
                                resumeAndCancel(continuation, deviceDetailInfo)
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                resumeAndCancel(continuation, null)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * 合并DeviceDetailInfo对象
     */
    private fun mergeDeviceDetailInfo(
        mergeInfo: DeviceDetailInfo?,
        resultInfo: DeviceDetailInfo,
    ): DeviceDetailInfo {
        mergeInfo?.apply {
            if (iccid != null) {
                resultInfo.iccid = iccid
            }
            if (netStrength != null) {
                resultInfo.netStrength = netStrength
            }
            if (lanIp != null) {
                resultInfo.lanIp = lanIp
            }
            if (ip != null) {
                resultInfo.ip = ip
            }
            if (mac != null) {
                resultInfo.mac = mac
            }
            if (channel != null) {
                resultInfo.channel = channel
            }
            if (connectAbility != null) {
                resultInfo.connectAbility = connectAbility
            }
            if (rsrp != null) {
                resultInfo.rsrp = rsrp!!
            }
            if (wifiSignal != null) {
                resultInfo.wifiSignal = wifiSignal
            }
            if (vendorName != null) {
                resultInfo.vendorName = vendorName
            }
            if (matterQRCode != null) {
                resultInfo.matterQRCode = matterQRCode
            }
            if (matterCode != null) {
                resultInfo.matterCode = matterCode
            }
            if (meta != null) {
                resultInfo.meta = meta
            }
        }
        return resultInfo
    }

    /**
     * 查询设备详情信息
     */
    private suspend fun queryDeviceDetailInfo(deviceId: String): List<DeviceDetailInfo?> {
        // The order of the list is the merge order: basic info, Matter vendor, Wi-Fi signal, then
        // Matter extra info. Where two entries both set a field, the later one wins.
        val deferredList: MutableList<Deferred<DeviceDetailInfo?>> = mutableListOf()
        deferredList.add(getDeviceBasicInfoAsync(deviceId))
        // The vendor query runs only for a non-virtual tripartite Matter device with an available
        // Matter plugin instance.
        if (deviceBean != null && deviceBean!!.isTripartiteMatter && getMatterSdkInstance(deviceId) != null && !deviceBean!!.isVirtual) {
            deferredList.add(getMatterInfoAsync(deviceId))
        }
        if (iThingDevice != null && deviceBean != null && !deviceBean!!.isVirtual) {
            if (deviceBean!!.productBean != null) {
                // The Wi-Fi signal is requested only for non-virtual devices whose product reports
                // Wi-Fi or Cat.1 capability.
                if (deviceBean!!.productBean!!.hasWifi() || deviceBean!!.productBean!!.hasCat1()) {
                    deferredList.add(getWifiSignalAsync())
                }
            }
        }
        if (deviceBean != null && deviceBean!!.isThingMatter) {
            deferredList.add(getDeviceMatterInfoAsync())
        }
        // Each entry is either a result or null, because every query turns a failure, timeout or
        // skipped request into null.
        return deferredList.awaitAll()
    }

    /**
     * Resumes only while the continuation is still active. A second call from a late callback, or
     * a call after a timeout has cancelled the wait, is therefore ignored. Any exception thrown
     * here is printed, not propagated.
     */
    internal fun resumeAndCancel(
        continuation: CancellableContinuation<DeviceDetailInfo?>,
        deviceDetailInfo: DeviceDetailInfo?,
    ) {
        try {
            if (continuation.isActive) {
                continuation.resume(deviceDetailInfo)
                continuation.cancel()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns at once; the result is delivered later through callback.
     */
    fun getDeviceDetailInfo(deviceId: String, callback: DeviceDetailInfoCallback) {
        var resultInfo = DeviceDetailInfo()
        // GlobalScope.launch with no context runs on Dispatchers.Default, so the callback is
        // invoked off the main thread. The coroutine is not tied to onDestroy.
        GlobalScope.launch {
            val deviceDetailInfo = queryDeviceDetailInfo(deviceId)
            deviceDetailInfo.forEach {
                resultInfo = mergeDeviceDetailInfo(it, resultInfo)
            }
            // These are set after merging, so they always override merged values. In particular,
            // connectAbility always comes from the BLE manager here.
            resultInfo.devId = deviceId
            resultInfo.timezone = deviceBean?.timezoneId
            resultInfo.connectAbility = getConnectAbility(deviceId)
            callback.onDeviceDetailInfoResult(resultInfo)
        }
    }

    /**
     * Releases the info manager and device instance created or obtained in the constructor. It
     * does not stop a getDeviceDetailInfo coroutine that is already running.
     */
    fun onDestroy() {
        deviceInfoManager?.onDestroy()
        iThingDevice?.onDestroy()
    }

    companion object {
        /**
         * Keys read from DeviceInfoBean.meta when building basic info.
         */
        const val ZIG_CHANNEL = "zigChannel"
        const val ICCID = "iccid"
        const val RSRP = "rsrp"
        const val CAT_ICCID = "catIccid"
    }

}
