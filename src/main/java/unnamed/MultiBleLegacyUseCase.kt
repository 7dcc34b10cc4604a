/*
 * Activates several BLE-discovered devices in one parallel multi-mode session. start resolves each
 * scan bean to discover data and collects the results in pendingDevices. Then, inside
 * fetchTokenThen, it configures the shared activator with timeout, token, gid and extensions,
 * registers activatorListener, appends every pending device and starts Wi-Fi configuration.
 * Results come back through activatorListener and go to the listener saved by the last start.
 * stop(uuid) removes one device, stop() halts the whole session, and resumeActive appends more
 * devices to it.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.sdk.api.IMultiModeParallelActivator
import com.calverex.smart.sdk.api.IMultiModeParallelExtListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig

/** 多模配网：多设备 */
class MultiBleLegacyUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt,
    IDeviceActiveStopExt {

    /**
     * Created once per instance and reused by every start, stop and resumeActive call.
     */
    private val activator: IMultiModeParallelActivator =
        ThingActivatorDeviceCoreKit.getActivator()
            .newMultiModeParallelActivator()

    /**
     * Devices resolved in start() for the next session. start() and stop() clear this list.
     */
    private val pendingDevices = ArrayList<ScanDeviceBean>()
    /**
     * Set only inside the token block of start; while it is null, activatorListener callbacks are
     * dropped.
     */
    private var activeListener: IThingDeviceActiveListener? = null

    override fun requestWifiList(
        bean: WifiInfoRequestBean,
        response: IResultResponse,
    ) {
        // Wi-Fi list requests are only logged; response is never called.
        logStepInfo("not realize ...")
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        val beanList = builder.meshSearchBeans
        // Only a null list is rejected here; an empty list reaches the check below and fails
        // there.
        if (beanList == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    ThingDeviceActiveModeEnum.MULT_BLE
                )
            )
            return
        }
        pendingDevices.clear()
        // Beans without discover data are skipped, e.g. three beans where one has none leave two
        // pending devices.
        for (thingActivatorScanDeviceBean in beanList) {
            val deviceBean = ScanRealDeviceDataDisposeOperator.getDiscoverData(
                thingActivatorScanDeviceBean
            )?.scanDeviceBean
            deviceBean?.let {
                pendingDevices.add(it)
                logStepInfo("prepare Active  beacon device: ${it.uuid}")
            }
        }
        // Fails with INVALID_PARAMETER when no device resolved or relationId is 0 or less; no
        // token is fetched in that case.
        if (pendingDevices.isNotEmpty() && builder.relationId > 0) {
            fetchTokenThen(
                builder,
                ThingDeviceActiveModeEnum.MULT_BLE
            ) {
                activeListener = builder.listener
                val bg = MultiModeActivatorConfig.Builder()
                    .setTimeout(builder.timeOut * 1000L)
                    .setToken(builder.token)
                    .setGid(builder.relationId)
                    .setExtendsData(builder.extensions)
                    .build()
                // The config and listener are set before any device is appended and before
                // startConfigWifi is called.
                activator.config(bg)
                activator.addMultiModeParallelListener(activatorListener)
                pendingDevices.forEach {
                    activator.appendDevice(it)
                    logStepInfo("appendDevice: uuid = ${it.uuid}")
                }
                activator.startConfigWifi()
            }
        } else {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    ThingDeviceActiveModeEnum.MULT_BLE
                )
            )
        }
    }
 
    /**
     * Removes a single device from the running session; pendingDevices stays as it is and
     * proceedToNext is not called.
     */
    override fun stop(uuid: String) {
        logStepInfo("stop --- : uuid = $uuid")
        activator.removeDevice(uuid)
    }

    /**
     * Stops the whole session and clears pendingDevices before handing off with proceedToNext.
     */
    override fun stop() {
        logStepInfo("stop")
        activator.stopConfigWifi()
        pendingDevices.clear()
        proceedToNext()
    }

    override fun resumeActive(bean: ThingResumeActiveBuilder) {
        val uuids = bean.discoverDeviceList
        // Resumed devices go straight to the activator, not into pendingDevices, and
        // startConfigWifi is not called again.
        uuids?.forEach {
            // A uuid with no discover data is skipped; the remaining uuids are still appended.
            val discoverData = ScanRealDeviceDataDisposeOperator.getDiscoverData(it)
                ?: return@forEach

            logStepInfo("resumeActive appendDevice: deivceName = ${discoverData.deviceName} , uuid = ${discoverData.scanDeviceBean?.uuid}")
            activator.appendDevice(discoverData.scanDeviceBean)
        }
    }

    /**
     * Initialized during construction like the other properties, so it exists before start
     * registers it.
     */
    private val activatorListener: IMultiModeParallelExtListener =
        object : IMultiModeParallelExtListener {

            override fun onStartConfig(uuid: String?) {
                logStepInfo("onStartConfig : uuid = $uuid")
            }

            override fun onSuccess(deviceBean: DeviceBean?) {
                logStepInfo("onSuccess: deviceBean = ${deviceBean?.name}")
                // Unlike BleWifiUseCase, this passes the DeviceBean on as it is, without wrapping
                // it in a success bean.
                activeListener?.onActiveSuccess(deviceBean!!)
            }

            // Each error reports one outcome. onActiveLimited fires when handler is a
            // ConfigErrorBean that createLimitBean maps to a non-null bean; otherwise
            // onActiveError fires.
            override fun onError(
                uuid: String?,
                code: String?,
                msg: String?,
                handler: Any?,
            ) {
                logStepError("onFailure:uuid=$uuid code = $code  msg = $msg , handler = $handler")
                var isLimitError = false
                if (handler is ConfigErrorBean) {
                    val respBean = createLimitBean(
                        handler,
                        uuid,
                        ThingDeviceActiveModeEnum.MULT_BLE
                    )
                    if (respBean != null) {
                        logw("respBean = $respBean")
                        isLimitError = true
                        activeListener?.onActiveLimited(respBean)
                    }
                }
                if (!isLimitError) {
                    // A null code becomes the text "null" through toString, so it never matches
                    // the password error code.
                    val limitedByPassword: Boolean = TextUtils.equals(
                        code.toString(),
                        ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                    )
                    activeListener?.onActiveError(
                        createErrorBean(
                            code.toString(),
                            msg,
                            ThingDeviceActiveModeEnum.MULT_BLE, uuid, limitedByPassword
                        )
                    )
                }
            }
        }
}
