/*
 * Preloads mini-app panels for a small batch of devices. preDownloadDevicePanels keeps only
 * DeviceBean entries, accepts between one and eight of them, and walks them one by one in a
 * GlobalScope coroutine. For each device, getUiInfo resolves the panel UiInfo through the device
 * list manager, first from cached and local lookups, then by an asynchronous request. SMART_MINIPG
 * panels with a bizClientId are then handed to the mini-app preload service. The three service
 * references are resolved lazily on first use and kept for the life of the instance.
 */
package com.calverex.smart.panel.common.service

import android.util.Pair
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.panel.common.api.PreDownloadService
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ProductPanelInfoBean
import com.calverex.smart.sdk.bean.UiInfo
import com.calverex.smart.thingmodule_annotation.ThingService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ThingService("com.calverex.smart.panel.common.api.PreDownloadService")
class PreDownloadServiceImpl : PreDownloadService() {

    private val devicePlugin: IThingDevicePlugin? by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    /**
     * Null whenever the device plugin is unavailable, which makes getUiInfo return null for every
     * device.
     */
    private val thingSmartDeviceInstance: IThingDeviceListManager? by lazy {
        devicePlugin?.thingSmartDeviceInstance
    }

    private val miniAppPreloadService: AbsMiniAppPreService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(AbsMiniAppPreService::class.java.name) as? AbsMiniAppPreService
    }

    override fun preDownloadDevicePanels(deviceOrGroups: List<Any>, panelType: Int) {
        // 只处理 DeviceBean
        val deviceBeans = deviceOrGroups.filterIsInstance<DeviceBean>()
        // For example, a list of three DeviceBeans and two groups proceeds with three devices,
        // while ten DeviceBeans are skipped entirely.
        if (deviceBeans.isEmpty() || deviceBeans.size > 8) {
            L.w(TAG, "Skipped preDownloadDevicePanels: device list is empty or too many")
            return
        }
        L.i(TAG, "Start preDownloadDevicePanels for ${deviceBeans.size} devices")
        // Devices are handled in order; each getUiInfo suspends until its lookup resolves before
        // the next device starts, and devices with no UiInfo are skipped.
        GlobalScope.launch {
            for (device in deviceBeans) {
                val uiInfo = getUiInfo(device) ?: continue
                L.d(TAG, "Preloading panel for device ${device.devId} with ui type: ${uiInfo.type}")
                when (uiInfo.type) {
                    "SMART_MINIPG" -> {
                        val bizId = uiInfo.bizClientId
                        if (!bizId.isNullOrEmpty()) {
                            // The pair holds bizClientId first and devId second; other UI types,
                            // including RN, trigger no preload.
                            val deviceIdAppIdPairs = listOf(Pair(uiInfo.bizClientId, device.devId))
                            miniAppPreloadService?.preload(deviceIdAppIdPairs)
                        }
                    }

                    "RN" -> {
                        // RN 面板不预加载
                    }
                }
            }
        }
    }

    /**
     * Every path resumes the continuation exactly once, as suspendCoroutine requires, returning
     * null when the manager is missing, the request fails or the result is null.
     */
    private suspend fun getUiInfo(bean: DeviceBean): UiInfo? =
        suspendCoroutine { cont ->
            val deviceListManager = thingSmartDeviceInstance
            if (deviceListManager == null) {
                cont.resume(null)
                return@suspendCoroutine
            }
            val pid = bean.productId
            val ver = bean.productVer
            // Try cached panel info before requesting it
            var uiInfo: ProductPanelInfoBean? =
                deviceListManager.getDeviceProductPanelInfoBeanByVer(pid, ver)
            if (uiInfo == null) {
                uiInfo = deviceListManager.getDeviceProductPanelInfoBeanLocalByVer(pid, ver)
            }
            if (uiInfo == null) {
                deviceListManager.getProductPanelInfoBean(pid, ver, object :
                    IThingDataCallback<ProductPanelInfoBean> {
                    override fun onSuccess(result: ProductPanelInfoBean?) {
                        if (result != null) {
                            // Besides returning the UiInfo, a successful request also stores the
                            // product bean on the passed device bean.
                            bean.productBean = deviceListManager.getProductBeanByVer(pid, ver)
                            cont.resume(result.uiInfo)
                        } else cont.resume(null)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        L.w(TAG, "getProductPanelInfoBean error: $errorCode, $errorMessage")
                        cont.resume(null)
                    }
                })
            } else {
                cont.resume(uiInfo.uiInfo)
            }
        }

    companion object {
        private const val TAG = "PreDownloadService"
    }
}
