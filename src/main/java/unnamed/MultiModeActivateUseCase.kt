/*
 * Runs multi-mode device activation for the REPLACE_PID_MULT_MODE flow and fetches Wi-Fi lists for
 * it. start validates the builder and looks up the discovered device. It may then check the PID
 * relation with the server before passing startMultiModeActivator to getOrCreateToken. Activator
 * callbacks become pause, limit, error or success calls on builder.listener. deviceUniqueId is the
 * shared state: requestWifiList and start set it, and the Wi-Fi fallback, the logs, the failure
 * and success reports and stop all read it.
 */
package unnamed

import android.text.TextUtils
import com.calverex.sdk.os.ThingOSActivator
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.android.ble.api.WiFiInfo
import com.calverex.smart.android.ble.bean.QueryWifiSetting
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder
import com.calverex.smart.sdk.bean.PauseStateData
import com.calverex.smart.sdk.bean.ResumeActivatorBean

class MultiModeActivateUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt {

    // 缓存的设备唯一Id
    private var deviceUniqueId: String? = null

    /**
     * Picks one of two queries. With a scan device it asks the multi-mode activator for the
     * device's configuration state; otherwise it asks the BLE manager for a Wi-Fi scan by uuid.
     * Both answer through response.
     */
    override fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse) {
        if (bean.scanDeviceBean != null) {
            // 有扫描设备时，通过多模激活器查询设备配网状态获取Wi-Fi列表
            val builder = MultiModeQueryBuilder.Builder()
            builder.setHomeId(bean.spaceId)
            builder.setTimeout(bean.timeout)
            val thingActivatorScanDeviceBean = bean.scanDeviceBean
            val keyDiscoverMap = ScanRealDeviceDataDisposeOperator.searchInfoMap
            // Maps the scan bean to its stored discovery record. If no record exists, a null scan
            // device bean is set on the query and no error is reported.
            val thingDiscoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverData(thingActivatorScanDeviceBean!!)
            builder.setScanDeviceBean(thingDiscoverDeviceData?.scanDeviceBean)

            val multiModeQueryBean = builder.build()
            // Cached so that a later call without a uuid, and stop, can refer to this device.
            deviceUniqueId = bean.scanDeviceBean?.uniqueId

            ThingOSActivator.activator().newMultiModeActivator().queryDeviceConfigState(multiModeQueryBean, object : IThingResultCallback<List<WiFiInfo>> {
                override fun onError(code: String?, error: String?) {
                    response.onError(code, error)
                }

                override fun onSuccess(wifiInfoList: List<WiFiInfo>?) {
                    // 将设备返回的Wi-Fi信息转换为配网使用的Wi-Fi列表
                    val thingActiveWifiInfoBeans = wifiInfoList?.map { wifiInfo ->
                        ThingActiveWifiInfoBean(
                            wifiInfo.ssid,
                            wifiInfo.rssi,
                            wifiInfo.sec,
                            1
                        )
                    }

                    // 返回设备查询到的Wi-Fi列表
                    val thingActiveWifiInfoBeanList = thingActiveWifiInfoBeans ?: emptyList()

                    // A null list has already become an empty one, so response.onSuccess never
                    // receives null here.
                    response.onSuccess(thingActiveWifiInfoBeanList)
                }
            })
            // Returning here means the BLE query below runs only when no scan device was given.
            return
        }

        // 未传 uuid 时使用缓存的设备唯一Id
        val queryWifiSetting = QueryWifiSetting.Builder()
            .setSize(bean.size)
            .setTimeout(bean.timeout)
            .setUuid(if (bean.uuid.isEmpty()) deviceUniqueId else bean.uuid)
            .build()
        // The uuid falls back to deviceUniqueId when bean.uuid is empty. That value is null until
        // requestWifiList with a scan device, or start, has set it.
        ThingActivatorDeviceCoreKit.getBleManager().queryWifiListForDeviceScan(
            queryWifiSetting,
            object : IThingResultCallback<List<WiFiInfo>> {
                override fun onError(code: String?, error: String?) {
                    response.onError(code, error)
                }

                override fun onSuccess(wifiInfoList: List<WiFiInfo>?) {
                    // 将设备扫描到的Wi-Fi信息转换为配网使用的Wi-Fi列表
                    val wifiList: List<ThingActiveWifiInfoBean> = if (wifiInfoList.isNullOrEmpty()) {
                        emptyList()
                    } else {
                        wifiInfoList.map { wifiInfo ->
                            ThingActiveWifiInfoBean(
                                wifiInfo.ssid,
                                wifiInfo.rssi,
                                wifiInfo.sec,
                            )
                        }
                    }
                    response.onSuccess(wifiList)
                }
            }
        )
    }

    /**
     * Copies resume type, uuid, ssid and password into a ResumeActivatorBean. The activator's
     * return value is only logged; no listener is told the outcome.
     */
    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        val bean = ResumeActivatorBean.Builder()
            .setResumeType(builder.resumeType)
            .setUuid(builder.uuid)
            .setSsid(builder.ssid)
            .setPassword(builder.pwd)
            .build()
        logStepInfo("resumeActive--result:" + ThingActivatorDeviceCoreKit.getActivator()
            .newMultiModeActivator().resumeActivator(bean))
    }

    /**
     * Checks run in order, and each failure reports INVALID_PARAMETER and returns. The first check
     * covers the ssid, the scan device and relationId, which must be above zero. The second covers
     * the discovery record. After that the flow continues asynchronously through the PID check and
     * the token step.
     */
    override fun start(builder: ThingDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.ssid) || builder.thingActivatorScanDeviceBean == null || builder.relationId <= 0) {
            builder.listener.onActiveError(
                createErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE
                )
            )
            return
        }
        // Set before the discovery lookup, so stop can target this device even if start fails
        // later.
        deviceUniqueId = builder.thingActivatorScanDeviceBean.uniqueId

        val thingActivatorScanDeviceBean = builder.thingActivatorScanDeviceBean
        val keyDiscoverMap = ScanRealDeviceDataDisposeOperator.searchInfoMap
        val thingDiscoverDeviceData =
            ScanRealDeviceDataDisposeOperator.getDiscoverData(thingActivatorScanDeviceBean)
        // This error carries the uniqueId, unlike the first validation error.
        if (thingDiscoverDeviceData == null) {
            builder.listener.onActiveError(
                createErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                    thingActivatorScanDeviceBean.uniqueId
                )
            )
            return
        }
        // startMultiModeActivator reads uuid, mac, address and product fields from
        // builder.scanDeviceBean, so this must be set before the token step.
        builder.setScanDeviceBean(thingDiscoverDeviceData.scanDeviceBean)
        // Set to an empty string so the activator bean never gets a null password.
        if (builder.password == null) {
            builder.password = ""
        }

        val scanDevice = builder.thingActivatorScanDeviceBean
        // Deferred rather than called now, because startMultiModeActivator reads builder.token;
        // the lambda is handed to getOrCreateToken.
        val realActivate =  {
            startMultiModeActivator(builder)
        }
        // 检查扫描设备信息是否有效，包括是否存在以及PID和类别PID是否为空
        if (scanDevice != null && !TextUtils.isEmpty(scanDevice.productId)
            && !TextUtils.isEmpty(scanDevice.priorProductId)
        ) {
            // 调用通用业务接口，检查PID相关性
            ThingActivatorCoreKit.getCommonBizOpt()
                .checkPidRelation(scanDevice.productId!!, scanDevice.priorProductId!!, object : IResultResponse {
                    // A failed request is handled like a negative answer: REPLACE_PID_INVALID with
                    // the device uniqueId.
                    override fun onError(code: String?, error: String?) {
                        // 如果检查PID相关性失败，打印日志
                        logw("checkPidRelation onFailure = $code,$error")

                        // 构建并报告错误信息
                        builder.listener.onActiveError(
                            createErrorBean(
                                ThingDeviceActiveErrorCode.REPLACE_PID_INVALID.errorCode,
                                "",
                                ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                                scanDevice.uniqueId
                            )
                        )
                    }

                    override fun onSuccess(result: Any?) {
                        // 如果检查PID相关性成功，继续后续处理
                        if (result == true) {
                            // This branch passes priorProductId as the PID, not builder.replacePid
                            // as in the else branch.
                            logi("checkPidRelation onSuccess")
                            // 调用获取或创建Token的方法
                            getOrCreateToken(
                                builder,
                                ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                                scanDevice.priorProductId!!,
                                realActivate
                            )
                        } else {
                            // 如果检查PID相关性失败，打印日志并报告错误
                            logw("checkPidRelation onFailure: Pid relation check failed.")
                            builder.listener.onActiveError(
                                createErrorBean(
                                    ThingDeviceActiveErrorCode.REPLACE_PID_INVALID.errorCode,
                                    "",
                                    ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                                    scanDevice.uniqueId
                                )
                            )
                        }
                    }
                })
        } else {
            // 如果扫描设备信息无效，直接调用获取或创建Token的方法
            getOrCreateToken(
                builder,
                ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                builder.replacePid,
                realActivate
            )
        }
    }

    private fun startMultiModeActivator(builder: ThingDeviceActiveBuilder) {
        val bean = MultiModeActivatorBean()
        val deviceBean = builder.scanDeviceBean
        bean.deviceType = deviceBean.deviceType
        bean.uuid = deviceBean.uuid
        bean.address = deviceBean.address
        bean.mac = deviceBean.mac
        bean.ssid = builder.ssid
        bean.pwd = builder.password
        bean.token = builder.token
        bean.productId = deviceBean.productId
        bean.flag = deviceBean.flag
        bean.homeId = builder.relationId
        bean.phase1Timeout = 60000
        // builder.timeOut is multiplied by 1000 as a Long, so 90 becomes 90000; phase1Timeout
        // above stays fixed at 60000.
        bean.timeout = builder.timeOut * 1000L
        bean.bleActive = false
        bean.setExtendsData(builder.extensions)
        logStepInfo(
            "realActivate: deviceBean uuid: $deviceUniqueId,name：${builder.scanDeviceBean.name}"
        )
        // Results arrive through this listener, and each outcome is passed on to builder.listener,
        // tagged with deviceUniqueId.
        ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator().startActivator(
            bean, object : IExtMultiModeActivatorListener {
                override fun onActivatorStatePauseCallback(pauseStateData: PauseStateData?) {
                    logStepInfo("onActivatorStatePauseCallback: configStage = ${pauseStateData?.configStage}  status =  ${pauseStateData?.status}")
                    // Pause states reach the caller only when its listener also implements
                    // IThingDeviceStatePauseActiveListener; other listeners get nothing.
                    if (builder.listener is IThingDeviceStatePauseActiveListener) {
                        (builder.listener as IThingDeviceStatePauseActiveListener).onActivatorStatePauseCallback(
                            ThingActivatorPauseStateBean(
                                pauseStateData!!.uuid,
                                pauseStateData.configStage,
                                pauseStateData.status
                            )
                        )
                    }
                }

                override fun onFailure(code: Int, msg: String?, errorInfo: Any?) {
                    logStep("onFailure:uuid=$deviceUniqueId  code = $code  msg = $msg ")
                    // 附加错误限制信息的处理
                    if (errorInfo is ConfigErrorBean) {
                        val thingActiveLimitBean = createLimitBean(
                            errorInfo,
                            deviceUniqueId,
                            ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE
                        )
                        if (thingActiveLimitBean != null) {
                            builder.listener.onActiveLimited(thingActiveLimitBean)
                            return
                        }
                    }

                    // The last argument is true only when the numeric code, as text, equals the
                    // WIFI_PASSWORD_ERROR code.
                    builder.listener.onActiveError(
                        createErrorBean(
                            code.toString(),
                            msg,
                            ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
                            deviceUniqueId,
                            TextUtils.equals(
                                code.toString(),
                                ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                            )
                        )
                    )
                }

                override fun onSuccess(deviceBean: DeviceBean?) {
                    // A null device bean ends the callback without telling the listener anything.
                    if (deviceBean == null) return
                    logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
                    // Unlike the NB flow, the success result is wrapped by ActiveResultFactory
                    // together with the cached uniqueId.
                    builder.listener.onActiveSuccess(
                        ActiveResultFactory.createSuccessBean(
                            deviceBean,
                            deviceUniqueId
                        )
                    )
                }
            }
        )
    }

    /**
     * The activator is stopped only if a device id was cached; proceedToNext runs in every case.
     */
    override fun stop() {
        // 调用停止多模式激活活动的方法
        if (!TextUtils.isEmpty(deviceUniqueId)) {
            logi("stopMultModeActivator", "MultModeActivateUseCase")
            ThingActivatorDeviceCoreKit.getActivator()
                .newMultiModeActivator()
                .stopActivator(deviceUniqueId)
        }
        proceedToNext()
    }
}
