/*
 * Activates SIG Mesh sub-devices by turning scanned devices into SigMeshSearchDeviceBean objects
 * and passing them, with the mesh network, to a Bluetooth mesh activator from the core kit. start
 * validates the input, converts the scan beans using discover data held in
 * ScanRealDeviceDataDisposeOperator, builds the activator with a size-dependent timeout, stores it
 * in blueMeshActivator and starts it. resumeActive appends devices to that same activator, so it
 * only has an effect after start has created one. Per-device results become success, limit or
 * error callbacks on the builder's listener.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.Locale

class SigMeshSubDeviceActivator : BaseActiveUseCase(), IDeviceActiveResumeExt {

    @JvmField
    var blueMeshActivator: IThingBlueMeshActivator? = null

    companion object {
        /**
         * Input beans with no stored discover data, or whose scan data does not parse, are
         * skipped, so the result can be shorter than the input or empty.
         */
        fun toSigMeshBeans(bleDeviceList: List<ThingActivatorScanDeviceBean>
        ): ArrayList<SigMeshSearchDeviceBean> {
            val searchDeviceBeanList: ArrayList<SigMeshSearchDeviceBean> =
                ArrayList<SigMeshSearchDeviceBean>()
            for (scanDeviceBean in bleDeviceList) {
                val discoverBean = ScanRealDeviceDataDisposeOperator.getDiscoverData(scanDeviceBean)
                    ?: continue
                val searchDeviceBean: SigMeshSearchDeviceBean =
                    JSON.parseObject<SigMeshSearchDeviceBean>(
                        discoverBean.scanDeviceBean?.data,
                        SigMeshSearchDeviceBean::class.java
                    ) ?: continue
                searchDeviceBeanList.add(searchDeviceBean)
            }
            return searchDeviceBeanList
        }
    }


    override fun requestWifiList(bean: WifiInfoRequestBean, resultResponse: IResultResponse) {
        loge("sigmesh sub active dont have requestWifiList method !!!")
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        // Nothing is reported to a caller here; a null or empty list is only logged.
        if (builder.discoverDeviceList == null || builder.discoverDeviceList.isEmpty()) {
            loge("sigmesh sub resumeActive builder.discoverDeviceList is null or empty!!!")
            return
        }
        val searchDeviceBeanList: List<SigMeshSearchDeviceBean> =
            toSigMeshBeans(builder.discoverDeviceList!!)
        logi("resumeActive searchDeviceBeanList = $searchDeviceBeanList")
        // 调用 blueMeshActivator.append 传入附加调用的设备列表即可完成追加调用
        if (blueMeshActivator != null) {
            blueMeshActivator?.append(searchDeviceBeanList)
        }
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Only the raw scan list and the network are checked, not the converted list below.
        if (builder.meshSearchBeans == null || builder.meshSearchBeans
                .isEmpty() || builder.sigmeshNetwork == null
        ) {
            builder.listener.onActiveError(
                buildErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.SIGMESH_SUB)
            )
            return
        }
        val mSigmeshSubList: List<SigMeshSearchDeviceBean> =
            toSigMeshBeans(builder.meshSearchBeans!!)
        logd("mSigmeshSubList =  $mSigmeshSubList")
        // The timeout counts builder.meshSearchBeans before conversion: 5 beans give 100 + 30 * 2
        // = 160, even if toSigMeshBeans skipped some.
        val sigMeshActivatorBuilder: ThingSigMeshActivatorBuilder =
            ThingSigMeshActivatorBuilder()
                .setSearchDeviceBeans(mSigmeshSubList)
                .setSigMeshBean(builder.sigmeshNetwork)
                // Base timeout of 100, extended by 30 for every device beyond three
                .setTimeOut(
                    if (builder.meshSearchBeans.size > 3)
                        100 + 30 * (builder.meshSearchBeans.size - 3)
                    else 100
                )
                .setThingBlueMeshActivatorListener(object: IThingBlueMeshActivatorListener {
                    override fun onError(meshId: String, errorCode: String, errorMsg: String) {
                        logStep("onActiveError: mac = $meshId," +
                                "code = $errorCode" + "  msg = $errorMsg ")
                        // For 13019 in either form, errorMsg is parsed as one limit bean, tagged
                        // SIGMESH_SUB and reported as limited. If parsing yields null, the error
                        // is swallowed.
                        if ("13019" == errorCode || "CloudError_13019" == errorCode) {
                            val limitbean = JSON.parseObject(
                                errorMsg, ThingDeviceActiveLimitBean::class.java
                            )
                            if (limitbean != null) {
                                limitbean.mode = ThingDeviceActiveModeEnum.SIGMESH_SUB
                                builder.listener.onActiveLimited(limitbean)
                            }
                            return
                        }
                        val errorBean = ThingDeviceActiveErrorBean()
                        // The mesh id is normalised like a MAC address, so "AA:BB:CC" becomes
                        // "aabbcc".
                        errorBean.id = meshId.replace(":", "").lowercase(Locale.getDefault())
                        errorBean.errMsg = errorMsg
                        errorBean.mode = ThingDeviceActiveModeEnum.SIGMESH_SUB
                        // Code 103 stops the whole activator, not just this device, and is
                        // reported as BUSINESS_NETWORK_ERROR even when meshId is empty.
                        if ("103" == errorCode) {
                            if (blueMeshActivator != null) {
                                blueMeshActivator!!.stopActivator()
                            }
                            errorBean.errCode = ThingDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                        }else if (!TextUtils.isEmpty(meshId)) {
                            // 20019 becomes a retryable mesh failure; other codes pass through
                            // unchanged.
                            if ("20019" == errorCode) {
                                errorBean.errCode = ThingDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                errorBean.setCanRetry(true)
                            } else {
                                errorBean.errCode = errorCode
                            }
                        } else {
                            // Other errors with an empty meshId are dropped without a callback.
                            return
                        }
                        builder.listener.onActiveError(errorBean)
                    }

                    override fun onSuccess(sigMeshId: String, deviceBean: DeviceBean) {
                        logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
                        val mac = deviceBean.mac
                        // The listener receives the bean from
                        // ActiveResultFactory.createDeviceBean, with the original mac's colons
                        // removed when it is non-empty.
                        val deviceBean1 =
                            ActiveResultFactory.createDeviceBean(deviceBean)
                        if (!TextUtils.isEmpty(mac)) {
                            deviceBean1.mac = mac.replace(":", "")
                        }
                        builder.listener.onActiveSuccess(deviceBean1)
                    }

                    override fun onFinish() {
                        // Listeners that do not implement IThingMeshDeviceActiveListener get no
                        // finish callback.
                        if (builder.listener is IThingMeshDeviceActiveListener) {
                            (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                        }
                    }

                })
                .also { blueMeshActivator = ThingActivatorDeviceCoreKit.getBlueMeshConfig().newSigActivator(it) }
        // The also block has already stored the new activator, so this starts it and leaves it
        // available to resumeActive.
        blueMeshActivator?.startActivator()
        logd(" sdk startActivator ---- ")
    }

    override fun stop() {
        logStepInfo("stop")
        blueMeshActivator?.stopActivator()
        proceedToNext()
    }

}
