/*
 * Runs BLE plus Wi-Fi dual-mode activation for one scanned device and answers Wi-Fi list requests
 * for it. start checks the builder and resolves the scan bean to discover data. Inside
 * fetchTokenThen it fills a MultiModeActivatorBean and starts the multi-mode activator.
 * ActivatorListener then turns that activator's events into limited, error, success or pause
 * callbacks on builder.listener. The uuid field is shared: start and the scan-bean branch of
 * requestWifiList set it, while stop, the BLE Wi-Fi list query and every listener callback read
 * it.
 */
package unnamed

import android.text.TextUtils
import com.calverex.sdk.os.ThingOSActivator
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

/**
 * BLE + WiFi/有线双模配网
 */
class BleWifiUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt {

    /**
     * Holds the last device uniqueId set by start or requestWifiList; while it is null or empty,
     * stop skips stopActivator.
     */
    private var uuid: String? = null

    /**
     * Picks the query path by whether a scan bean is supplied. With one, the multi-mode activator
     * queries the device's config state and DeviceWifiListCallback maps the result. Without one,
     * the BLE manager queries by uuid and WifiListCallback maps the list.
     */
    override fun requestWifiList(
        bean: WifiInfoRequestBean,
        response: IResultResponse,
    ) {
        if (bean.scanDeviceBean != null) {
            val qsBuilder = MultiModeQueryBuilder.Builder()
            qsBuilder.setHomeId(bean.spaceId)
            qsBuilder.setTimeout(bean.timeout)
            // getDiscoverData may return null, and then a null scan bean is passed to the query
            // builder instead of the call stopping here.
            val scanResult = ScanRealDeviceDataDisposeOperator.getDiscoverData(bean.scanDeviceBean!!)
            qsBuilder.setScanDeviceBean(scanResult?.scanDeviceBean)
            val builder = qsBuilder.build()
            uuid = bean.scanDeviceBean?.uniqueId
            ThingOSActivator.activator().newMultiModeActivator()
                .queryDeviceConfigState(builder, DeviceWifiListCallback(response))
        } else {
            // An empty bean.uuid falls back to the uuid stored by an earlier start or scan-bean
            // query.
            val builder = QueryWifiSetting.Builder().setSize(bean.size)
                .setTimeout(bean.timeout).setUuid(if (bean.uuid.isEmpty()) uuid else bean.uuid)
                .build()
            ThingActivatorDeviceCoreKit.getBleManager()
                .queryWifiListForDeviceScan(builder, WifiListCallback(response, this))
        }
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        val staticIp = builder.staticIpConfig
        // && binds tighter than ||, so this rejects a missing scan bean, a relationId of 0 or
        // less, or having neither a static IP config nor an SSID; a static IP with an empty SSID
        // passes.
        if (builder.thingActivatorScanDeviceBean == null
            || builder.relationId <= 0
            || staticIp == null
            && TextUtils.isEmpty(builder.ssid)
        ) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    mode = ThingDeviceActiveModeEnum.BLE_WIFI
                )
            )
            return
        }
        // This is set before the discover-data check, so even when start returns early below, a
        // later stop still calls stopActivator with this uuid.
        uuid = builder.thingActivatorScanDeviceBean.uniqueId
        // No discover data is reported as INVALID_PARAMETER.
        val discoverData =
            ScanRealDeviceDataDisposeOperator.getDiscoverData(builder.thingActivatorScanDeviceBean)
        if (discoverData == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    mode = ThingDeviceActiveModeEnum.BLE_WIFI
                )
            )
            return
        }
        // From here on builder.scanDeviceBean is the resolved bean, and the request below copies
        // its type, uuid, address, mac, productId and flag.
        builder.setScanDeviceBean(discoverData.scanDeviceBean)
        // A null password becomes an empty string, so pwd in the request is never null.
        if (builder.password == null) {
            builder.setPassword("")
        }
        // The activation request is built and started only inside this block, which also copies
        // builder.token into it.
        fetchTokenThen(
            builder,
            mode = ThingDeviceActiveModeEnum.BLE_WIFI
        ) {
            val multiModeActivatorBean = MultiModeActivatorBean()
            multiModeActivatorBean.deviceType = builder.scanDeviceBean.deviceType
            multiModeActivatorBean.uuid = builder.scanDeviceBean.uuid
            multiModeActivatorBean.address = builder.scanDeviceBean.address
            multiModeActivatorBean.mac = builder.scanDeviceBean.mac
            multiModeActivatorBean.ssid = builder.ssid
            multiModeActivatorBean.pwd = builder.password
            multiModeActivatorBean.token = builder.token
            multiModeActivatorBean.productId = builder.scanDeviceBean.productId
            multiModeActivatorBean.flag = builder.scanDeviceBean.flag
            multiModeActivatorBean.homeId = builder.relationId
            // Fixed at 1000 × 60 = 60000 and independent of the builder.
            multiModeActivatorBean.phase1Timeout = 1000 * 60.toLong()
            // builder.timeOut is multiplied by 1000, e.g. 90 becomes 90000.
            multiModeActivatorBean.timeout = builder.timeOut * 1000L
            // True for every activeModel other than BLE_WIFI, false when it is BLE_WIFI.
            multiModeActivatorBean.bleActive =
                builder.activeModel != ThingDeviceActiveModeEnum.BLE_WIFI
            multiModeActivatorBean.setExtendsData(builder.extensions)
            val staticIpConfigBean = builder.staticIpConfig
            // The ip, gateway, subnetMask and dns fields are set only when a static IP config is
            // present; otherwise this code leaves them unset.
            if (staticIpConfigBean != null) {
                multiModeActivatorBean.ip = staticIpConfigBean.ipAddress
                multiModeActivatorBean.gateway = staticIpConfigBean.gateway
                multiModeActivatorBean.subnetMask = staticIpConfigBean.mask
                multiModeActivatorBean.dns = staticIpConfigBean.dns
            }
            logStepInfo("realActivate: deviceBean uuid: $uuid,name：${builder.scanDeviceBean.name}")
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
                .startActivator(
                    multiModeActivatorBean,
                    ActivatorListener(this, builder),
                )
        }
    }

    override fun stop() {
        // With no uuid recorded there is no device to stop, but proceedToNext still runs.
        if (!TextUtils.isEmpty(uuid)) {
            logi("stopMultModeActivator", "MultModeActivateUseCase")
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator().stopActivator(
                uuid
            )
        }
        proceedToNext()
    }

    class WifiListCallback(
        private val response: IResultResponse,
        useCase: BleWifiUseCase,
    ) :
        IThingResultCallback<List<WiFiInfo>> {

        override fun onError(
            code: String?,
            msg: String?,
        ) {
            response.onError(code, msg)
        }

        /**
         * A null result and an empty result both end as an empty list; each entry keeps only ssid,
         * rssi and sec.
         */
        override fun onSuccess(result: List<WiFiInfo>?) {
            val list = (result as List<WiFiInfo>?)?.ifEmpty { null }
                ?.map {
                    ThingActiveWifiInfoBean(
                        ssid = it.ssid,
                        rssi = it.rssi,
                        sec = it.sec,
                    )
                }.orEmpty()
            response.onSuccess(list)
        }
    }

    class DeviceWifiListCallback(private val response: IResultResponse) :
        IThingResultCallback<List<WiFiInfo>> {

        override fun onError(
            code: String?,
            msg: String?,
        ) {
            response.onError(code, msg)
        }

        override fun onSuccess(result: List<WiFiInfo>?) {
            // Every network is flagged isDeviceOnline = 1, unlike WifiListCallback; a null result
            // becomes an empty list.
            val list = (result as List<WiFiInfo>?)
                ?.map {
                    ThingActiveWifiInfoBean(
                        ssid = it.ssid,
                        rssi = it.rssi,
                        sec = it.sec,
                        isDeviceOnline = 1
                    )
                }
            response.onSuccess(list.orEmpty())
        }
    }

    /**
     * Passes the resume type, uuid, SSID and password to the multi-mode activator; its return
     * value is only written to the log.
     */
    override fun resumeActive(bean: ThingResumeActiveBuilder) {
        val builder = ResumeActivatorBean.Builder().setResumeType(bean.resumeType)
            .setUuid(bean.uuid).setSsid(bean.ssid).setPassword(bean.pwd)
            .build()
        logStepInfo(
            "resumeActive--result:" +
                    ThingActivatorDeviceCoreKit.getActivator()
                        .newMultiModeActivator().resumeActivator(builder)
        )
    }

    companion object

    class ActivatorListener(
        private val owner: BleWifiUseCase,
        private val builder: ThingDeviceActiveBuilder,
    ) :
        IExtMultiModeActivatorListener {

        /**
         * Each failure reports one outcome. onActiveLimited fires when handler is a
         * ConfigErrorBean that createLimitBean turns into a non-null bean; otherwise onActiveError
         * fires.
         */
        override fun onFailure(code: Int, msg: String?, handler: Any?) {
            owner.logStepError("onFailure:uuid=${owner.uuid}  code = $code  msg = $msg ")
            var isLimitError = false
            if (handler is ConfigErrorBean) {
                val respBean = createLimitBean(
                    handler, owner.uuid,
                    mode = ThingDeviceActiveModeEnum.BLE_WIFI
                )
                if (respBean != null) {
                    isLimitError = true
                    builder.listener.onActiveLimited(respBean)
                }
            }
            if (!isLimitError) {
                // The Int code is compared as text: only a code whose string equals
                // WIFI_PASSWORD_ERROR's errorCode marks the error as password-limited.
                val limitedByPassword: Boolean = TextUtils.equals(
                    code.toString(),
                    ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                )
                builder.listener.onActiveError(
                    createErrorBean(
                        code.toString(),
                        msg,
                        ThingDeviceActiveModeEnum.BLE_WIFI, owner.uuid, limitedByPassword
                    )
                )
            }
        }

        override fun onSuccess(deviceBean: DeviceBean?) {
            // A null device bean ends the callback with nothing logged or reported to the
            // listener.
            deviceBean ?: return
            owner.logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
            builder.listener.onActiveSuccess(
                ActiveResultFactory.createSuccessBean(
                    deviceBean,
                    owner.uuid
                )
            )
        }

        override fun onActivatorStatePauseCallback(data: PauseStateData?) {
            owner.logStepInfo("onActivatorStatePauseCallback: configStage = ${data?.configStage}  status =  ${data?.status}")
            // Pause state is forwarded only to listeners that also implement
            // IThingDeviceStatePauseActiveListener; others get nothing beyond the log line.
            if (builder.listener is IThingDeviceStatePauseActiveListener) {
                (builder.listener as IThingDeviceStatePauseActiveListener).onActivatorStatePauseCallback(
                    ThingActivatorPauseStateBean(
                        data!!.uuid, data.configStage, data.status
                    )
                )
            }
        }
    }
}
