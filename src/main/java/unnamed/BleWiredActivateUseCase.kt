/*
 * Activates one wired Bluetooth device. start() validates the builder, swaps in the cached
 * discovery data for the scanned device, obtains a token through fetchTokenThen and then hands a
 * MultiModeActivatorBean to a new multi-mode activator. Activator callbacks are turned into calls
 * on the builder's listener: limits, errors with a retry flag, success beans and optional pause
 * states. The device uuid captured in start() is the state shared with stop(), which uses it to
 * stop that activator before moving on to the next step. Both resume-interface methods have empty
 * bodies.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.sdk.bean.PauseStateData

/**
 * 蓝牙有线（BLE_WIRED）激活步骤。
 * 负责：使用设备 Token 和已发现的 ScanDevice 启动 MultiModeActivator 完成有线激活。
 * 在 stop() 中停止该设备的 MultiModeActivator。
 */
class BleWiredActivateUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt {

    /**
     * Unique id of the scanned device, set in start() once the first parameter check passes. It is
     * the id on error and success beans and the key that stop() uses, and it stays null if start()
     * returned before that check passed.
     */
    private var deviceUuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A missing scan bean or a relation id of zero or less ends start() with INVALID_PARAMETER
        // before deviceUuid is set, so a later stop() skips stopActivator.
        if (builder.getThingActivatorScanDeviceBean() == null || builder.getRelationId() <= 0) {
            builder.getListener().onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.BLE_WIRED
                )
            )
            return
        }
        deviceUuid = builder.getThingActivatorScanDeviceBean().uniqueId

        // 从缓存中取出发现数据
        val discoverData = ScanRealDeviceDataDisposeOperator.getDiscoverData(builder.getThingActivatorScanDeviceBean())
        if (discoverData == null) {
            builder.getListener().onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.BLE_WIRED
                )
            )
            return
        }

        // This line runs only when cached discover data exists. A cache miss reports an error to
        // the listener and returns from start().
        builder.setScanDeviceBean(discoverData.scanDeviceBean)
        // A null password is replaced by an empty string, so later reads of it from the builder
        // never get null.
        if (builder.getPassword() == null) {
            builder.setPassword("")
        }

        // Every field that needs builder.getToken() is read inside this block, so the bean is
        // assembled only in the callback passed to fetchTokenThen for BLE_WIRED.
        fetchTokenThen(builder, ThingDeviceActiveModeEnum.BLE_WIRED) {
            val multiModeActivatorBean = MultiModeActivatorBean().apply {
                deviceType = builder.getScanDeviceBean().deviceType
                uuid = builder.getScanDeviceBean().uuid
                address = builder.getScanDeviceBean().address
                mac = builder.getScanDeviceBean().mac
                token = builder.getToken()
                productId = builder.getScanDeviceBean().productId
                flag = builder.getScanDeviceBean().flag
                homeId = builder.getRelationId()
                // The builder's timeout is multiplied by 1000L, which gives a Long; for example, a
                // value of 120 becomes 120000.
                timeout = builder.getTimeOut() * 1000L

                // Static IP settings are copied only when a config is present; otherwise ip,
                // gateway, subnetMask and dns are not assigned here.
                builder.getStaticIpConfig()?.let { config ->
                    ip = config.ipAddress
                    gateway = config.gateway
                    subnetMask = config.mask
                    dns = config.dns
                }
                setExtendsData(builder.getExtensions())
            }
            logStepInfo("realActivate: deviceBean uuid: $deviceUuid,name：${builder.getScanDeviceBean().name}")
            // 启动 MultiModeActivator 进行有线设备激活
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
                .startActivator(
                    multiModeActivatorBean,
                    object : IExtMultiModeActivatorListener {
                        override fun onFailure(errorCode: Int, msg: String?, o: Any?) {
                            logStep("onFailure:uuid=$deviceUuid  code = $errorCode  msg = $msg ")
                            // A ConfigErrorBean payload is first offered to createLimitBean. Only
                            // a non-null result is reported through onActiveLimited, and a null
                            // result falls through to the ordinary error path below.
                            if (o is ConfigErrorBean) {
                                val limitBean = createLimitBean(
                                    bean = o,
                                    defaultUuid = deviceUuid,
                                    mode = ThingDeviceActiveModeEnum.BLE_WIRED
                                )
                                if (limitBean != null) {
                                    builder.getListener().onActiveLimited(limitBean)
                                    return
                                }
                            }

                            // canRetry is true only when the numeric code, turned into a string,
                            // equals the WIFI_PASSWORD_ERROR code; every other failure is reported
                            // as not retryable.
                            builder.getListener().onActiveError(
                                createErrorBean(
                                    errCode = errorCode.toString(),
                                    errMsg = msg,
                                    mode = ThingDeviceActiveModeEnum.BLE_WIRED,
                                    id = deviceUuid,
                                    canRetry = TextUtils.equals(
                                        errorCode.toString(),
                                        ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                                    ),
                                )
                            )
                        }

                        override fun onSuccess(deviceBean: DeviceBean?) {
                            // A null device bean returns without any listener call, so neither
                            // success nor error is reported for it.
                            if (deviceBean == null) return
                            logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
                            builder.getListener()
                                .onActiveSuccess(
                                    ActiveResultFactory.createSuccessBean(deviceBean, deviceUuid)
                                )
                        }

                        override fun onActivatorStatePauseCallback(pauseData: PauseStateData?) {
                            logStepInfo(
                                "onActivatorStatePauseCallback: configStage = ${pauseData?.configStage}" +
                                        "  status =  ${pauseData?.status}"
                            )
                            // Pause states reach the listener only if it also implements
                            // IThingDeviceStatePauseActiveListener; otherwise they are only
                            // logged.
                            if (builder.getListener() is IThingDeviceStatePauseActiveListener) {
                                (builder.getListener() as IThingDeviceStatePauseActiveListener).onActivatorStatePauseCallback(
                                    ThingActivatorPauseStateBean(
                                        pauseData!!.uuid,
                                        pauseData.configStage,
                                        pauseData.status
                                    )
                                )
                            }
                        }
                    }
                )
        }
    }

    override fun stop() {
        // The activator is stopped only when start() recorded a uuid, but proceedToNext() runs in
        // every case.
        if (!TextUtils.isEmpty(deviceUuid)) {
            logi("stopMultModeActivator", "BleWiredActivateUseCase")
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator().stopActivator(deviceUuid)
        }
        proceedToNext()
    }

    override fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse) {
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
    }
}
