package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.StaticIPConfig
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.home.sdk.bean.ApHandlerBean
import com.calverex.smart.home.sdk.bean.WiFiInfoBean
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.hardware.DeviceConfig
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartAPSendInfoListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.PauseStateData
import com.calverex.smart.sdk.enums.ActivatorModelEnum

/**
 * Activates devices in AP mode, or with a static IP when one is configured.
 */
class ApDeviceActiveUsecase : BaseActiveUseCase(), IDeviceActiveResumeExt {
    var activator: IThingActivator? = null


    /**
     * Before start() has created the activator, this does nothing and response is never called.
     */
    override fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse) {
        activator?.queryWifiList(
            ApHandlerBean.Builder().setSize(bean.size).setTimeout(bean.timeout).build(),
            WifiListCallback(response, this@ApDeviceActiveUsecase)
        )
    }

    /**
     * Resumes AP configuration with the new SSID and password. It does nothing if start() has not
     * run.
     */
    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        activator?.resumeAPConfigWifi(
            ApHandlerBean.Builder().setSsid(builder.ssid).setPassword(builder.pwd).build()
        )
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        val deviceConfig: StaticIPConfig? = builder.staticIpConfig
        // A token is always required. An SSID is required only when there is no static IP config.
        if (TextUtils.isEmpty(builder.token) || (deviceConfig == null && TextUtils.isEmpty(builder.ssid))) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.AP
                )
            )
            return
        }

        val listener = ApActiveListener(this, builder)
        val activatorBuilder =
            ActivatorBuilder().setSsid(builder.ssid).setContext(builder.context).setPassword(builder.password)
                .setTimeOut(builder.timeOut).setToken(builder.token).setExtendsData(builder.extensions)
                .setSecurityConfig(builder.securityConfig).setListener(listener)

        if (deviceConfig != null) {
            activatorBuilder.setActivatorModel(ActivatorModelEnum.THING_STATIC_IP)
            // StaticIPConfig fields map one-to-one onto DeviceConfig, with mask going to subnet
            // mask.
            val configBuilder = DeviceConfig.Builder().setIp(deviceConfig.ipAddress).setGateway(deviceConfig.gateway)
                .setDns(deviceConfig.dns).setSubnetMask(deviceConfig.mask).build()
            // If setDeviceConfig returns null, the model falls back to THING_AP instead of
            // THING_STATIC_IP.
            activatorBuilder.setDeviceConfig(configBuilder) ?: activatorBuilder.setActivatorModel(
                ActivatorModelEnum.THING_AP
            )
        } else {
            activatorBuilder.setActivatorModel(ActivatorModelEnum.THING_AP)
        }

        // Kept so that requestWifiList, resumeActive and stop() can reach this activator.
        activator =
            ThingActivatorDeviceCoreKit.activatorInstance.newActivator(activatorBuilder)
        activator?.start()
    }

    override fun stop() {
        // Order: stop the activator, clear the cache, then proceed to the next step.
        logStepInfo("stop")
        activator?.stop()
        clearCache()
        proceedToNext()
    }

    class WifiListCallback(
        private val response: IResultResponse,
        usecase: ApDeviceActiveUsecase
    ) : IThingResultCallback<List<WiFiInfoBean?>?> {

        override fun onError(errorCode: String?, errorMsg: String?) {
            response.onError(errorCode, errorMsg)
        }

        /**
         * A null or empty result gives an empty list. Null entries are dropped, so [a, null, b]
         * yields 2 items.
         */
        override fun onSuccess(result: List<WiFiInfoBean?>?) {
            val list: List<ThingActiveWifiInfoBean>

            if (result.isNullOrEmpty()) {
                list = emptyList()
            } else {
                list = result.filterNotNull().map {
                    ThingActiveWifiInfoBean(it.ssid, it.rssi, it.sec)
                }
            }
            response.onSuccess(list as Any)
        }
    }

    class ApActiveListener(
        private val usecase: ApDeviceActiveUsecase,
        private val activeBuilder: ThingDeviceActiveBuilder
    ) : IThingSmartAPSendInfoListener {

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            usecase.logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
            // Success is forwarded only when cacheDeviceBean accepts the device.
            if (usecase.cacheDeviceBean(deviceBean)) {
                activeBuilder.listener.onActiveSuccess(deviceBean)
            }

        }

        override fun onError(errorCode: String, errorMsg: String) {
            usecase.logStep("onError : errorcode = $errorCode,errorMsg = $errorMsg")
            if ("1007" == errorCode) {
                // 1007: errorMsg holds the limited devices as a JSON array
                val deviceActiveLimitBeans: List<ThingDeviceActiveLimitBean>? =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                // A null parse result forwards nothing. Accepted beans are tagged AP before
                // onActiveLimited.
                deviceActiveLimitBeans?.forEach { bean ->
                    if (usecase.cacheLimitBean(bean)) {
                        bean.mode = ThingDeviceActiveModeEnum.AP
                        activeBuilder.listener.onActiveLimited(bean)
                    }
                }
            } else {
                activeBuilder.listener.onActiveError(
                    usecase.buildErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.AP)
                )
            }
        }

        override fun onStep(step: String, data: Any) {
            // The payload differs by step: a DeviceBean for device_bind_success, and a String for
            // device_find.
            if (step == "device_bind_success") {
                activeBuilder.listener.onBind((data as DeviceBean).devId)
            } else if (step == "device_find") {
                activeBuilder.listener.onFind(data as String)
            }

        }

        /**
         * This callback is deliberately a no-op.
         */
        override fun didPassWIFIToSecurityLevelDeviceWithUUID(code: Int, uuid: String?) {}

        override fun onActivatorStatePauseCallback(data: PauseStateData?) {
            usecase.logStepInfo("onActivatorStatePauseCallback, state: $data")
            super.onActivatorStatePauseCallback(data)
            // data must be non-null or this throws. A missing uuid becomes an empty string.
            val bean = ThingActivatorPauseStateBean(data!!.uuid ?: "", data.configStage, data.status)
            // Only listeners that implement IThingDeviceStatePauseActiveListener receive pause
            // states. Others get nothing.
            if (activeBuilder.listener is IThingDeviceStatePauseActiveListener) {
                (activeBuilder.listener as IThingDeviceStatePauseActiveListener).onActivatorStatePauseCallback(bean)
            }
        }
    }
}
