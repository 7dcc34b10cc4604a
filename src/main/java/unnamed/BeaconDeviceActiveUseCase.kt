/*
 * Activates a batch of Bluetooth beacon devices through the core kit's BLE activator. start
 * gathers the ScanDeviceBean of each mesh search bean into scanDevices, sends one batch request
 * built from the builder's relation id and timeout, and passes the activator's success, limit,
 * error and finish callbacks on to the builder's listener. stop() later walks the same scanDevices
 * list to stop each device by uuid before calling proceedToNext, so it relies on start having
 * filled the list. stop(devId) stops a single device on its own.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ActivateBLEDeviceListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean

class BeaconDeviceActiveUseCase : BaseActiveUseCase(), IDeviceActiveStopExt {
    /**
     * Filled by start and read by stop(), which stops each entry by uuid.
     */
    private val scanDevices = ArrayList<ScanDeviceBean>()

    override fun stop(devId: String) {
        // An empty or null devId is ignored, so no stop request reaches the activator.
        if (!TextUtils.isEmpty(devId)) {
            logStepInfo("stop  beacon device: $devId")
            ThingActivatorDeviceCoreKit.getActivator().newBleActivator().stopActivator(devId)
        }
    }

    override fun start(builder: ThingDeviceActiveBuilder) {

        builder.meshSearchBeans.forEach {
            // Abort the whole start when a bean has no discovery data; the listener gets
            // INVALID_PARAMETER.
            val data = ScanRealDeviceDataDisposeOperator.getDiscoverData(it) ?: run {
                builder.listener.onActiveError(
                    buildErrorBean(
                        ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                        "",
                        ThingDeviceActiveModeEnum.BEACON
                    )
                )
                // This non-local return leaves start itself, so no batch request is sent, but
                // beans gathered before the failing one stay in scanDevices.
                return
            }
            // A bean whose discovery data has no scanDeviceBean is skipped without an error and is
            // left out of the batch.
            data.scanDeviceBean?.let { ble ->
                scanDevices.add(ble)
                logi(
                    "prepare Active  beacon device: ${ble.uuid}",
                    "BeaconDeviceActiveUseCase"
                )
            }

        }
        // timeOut is multiplied by 1000, so a builder timeout of 120 is passed as 120000.
        // toMutableList hands the request its own copy of the collected devices.
        val activatorBean = BatchBeaconActivatorBean.Builder()
            .setHomeId(builder.relationId)
            .setTimeout((1000 * builder.timeOut))
            .setScanDeviceList(scanDevices.toMutableList())
            .build()
        ThingActivatorDeviceCoreKit.getActivator().newBleActivator()
            .startBeaconActivator(activatorBean, object : ActivateBLEDeviceListener {

                // A null deviceBean triggers no listener call at all for that activation.
                override fun onActivateSuccess(s: String?, deviceBean: DeviceBean?) {
                    deviceBean?.let {
                        logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
                        builder.listener.onActiveSuccess(
                            ActiveResultFactory.createSuccessBean(
                                deviceBean,
                                s
                            )
                        )
                    }
                }

                override fun onFinish() {
                    logw("onFinish:  ", "BeaconDeviceActiveUseCase")
                    (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                }

                override fun onActivateFail(uuid: String?, code: String?, error: String?) {
                    logStep("onActiveError: uuid${uuid},code = $code  msg = $error ")
                    // Code "132" is treated as an activation limit. The error text is parsed as
                    // JSON into a ThingDeviceActiveLimitBean, tagged with BEACON mode and sent to
                    // onActiveLimited instead of onActiveError. If parsing yields null, nothing is
                    // reported.
                    if ("132" == code) {
                        JSON.parseObject(error, ThingDeviceActiveLimitBean::class.java)?.let {
                            it.mode = ThingDeviceActiveModeEnum.BEACON
                            builder.listener.onActiveLimited(it)
                        }
                        return
                    }
                    // A null code reaches the error bean as the string "null" through toString.
                    builder.listener.onActiveError(
                        buildErrorBean(
                            code.toString(),
                            error,
                            ThingDeviceActiveModeEnum.BEACON,
                            uuid
                        )
                    )
                }
            })
    }

    override fun stop() {
        logStepInfo("stop")
        // One stop call is made per gathered uuid; proceedToNext runs whether or not any devices
        // were present.
        if (scanDevices.isNotEmpty()) {
            scanDevices.forEach {
                logi("stop one device: ${it.uuid}", "BeaconDeviceActiveUseCase")
                ThingActivatorDeviceCoreKit.getActivator().newBleActivator()
                    .stopActivator(it.uuid)
            }

        }
        proceedToNext()
    }
}
