/*
 * Activates one Bluetooth LE device. start resolves the scanned device from the discover cache,
 * fills a BleActivatorBean from it and the builder, and starts the BLE activator with a
 * StepListener. StepListener turns failure, step and success callbacks into calls on the builder's
 * listener. The uuid field is shared: start sets it, and both the listener's reports and stop read
 * it, so stop can cancel the running activation.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.android.ble.bean.ActivatorStep
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveScanListener
import com.calverex.smart.sdk.api.IBleActivatorStepListener
import com.calverex.smart.sdk.bean.BleActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean

class SingleBleActivator : BaseActiveUseCase() {
    /**
     * Uuid of the current run; taken first from the builder, then replaced by the cached scan
     * bean's uuid.
     */
    var uuid: String? = null

    companion object

    class StepListener(val task: SingleBleActivator, val builder: ThingDeviceActiveBuilder) : IBleActivatorStepListener {

        override fun onFailure(code: Int, msg: String?, handle: Any?) {
            task.logStep("onActiveError: code = $code  msg = $msg ")
            // A ConfigErrorBean that yields a limit bean is reported as a limit and ends here; any
            // other failure reaches onActiveError with the code turned into a string.
            if (handle is ConfigErrorBean) {
                val limitBean =
                    BaseActiveUseCase.createLimitBean((handle as ConfigErrorBean), this.task.uuid, ThingDeviceActiveModeEnum.SINGLE_BLE)
                if (limitBean != null) {
                    this.builder.listener.onActiveLimited(limitBean)
                    return
                }
            }
            this.builder.listener.onActiveError(
                BaseActiveUseCase.buildErrorBean(
                    "" + code,
                    msg,
                    ThingDeviceActiveModeEnum.SINGLE_BLE,
                    this.task.uuid
                )
            )
        }

        override fun onStep(activatorStep: ActivatorStep) {
            task.logStepInfo("onStep : " + activatorStep.step)
            // Steps are forwarded only when the listener also implements the scan-listener
            // interface.
            if (this.builder.listener is IThingDeviceActiveScanListener) {
                (this.builder.listener as IThingDeviceActiveScanListener).onStep(
                    activatorStep.step,
                    activatorStep.uuid
                )
            }
        }

        override fun onSuccess(deviceBean: DeviceBean?) {
            // A null device bean is dropped, so the listener hears neither success nor error.
            if (deviceBean == null) {
                return
            }
            task.logStepInfo("onSuccess: devciceBean = " + deviceBean.getName())
            this.builder.listener.onActiveSuccess(
                    ActiveResultFactory.createSuccessBean(deviceBean, task.uuid)
            )
        }
    }

    override fun stop() {
        logStepInfo("stop")
        // stopActivator is called only for a non-empty uuid; proceedToNext runs either way.
        if (!TextUtils.isEmpty(this.uuid)) {
            ThingActivatorDeviceCoreKit.getActivator().newBleActivator().stopActivator(this.uuid)
        }
        proceedToNext()
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        this.uuid = builder.uuid
        // With neither a uuid nor a scan bean, start reports INVALID_PARAMETER; a uuid alone still
        // fails the next check, because data is looked up only from the scan bean.
        if (TextUtils.isEmpty(this.uuid) && builder.thingActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }
        // A scan bean that is absent or missing from the discover cache ends start with
        // INVALID_PARAMETER reported to the listener.
        val data = builder.thingActivatorScanDeviceBean?.let { ScanRealDeviceDataDisposeOperator.getDiscoverData(it) }
        if (data == null
        ) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }
        builder.scanDeviceBean = data.scanDeviceBean

        // From here stop and the listener use the cached bean's uuid, which may be null.
        this.uuid = data.scanDeviceBean?.uuid
        val bleActivatorBean = BleActivatorBean(builder.scanDeviceBean)
        bleActivatorBean.homeId = builder.relationId
        bleActivatorBean.address = builder.scanDeviceBean.address
        bleActivatorBean.deviceType = builder.scanDeviceBean.getDeviceType()
        bleActivatorBean.productId = builder.scanDeviceBean.productId
        bleActivatorBean.uuid = builder.scanDeviceBean.getUuid()
        // bit 2 of the advertised flag marks a shared device
        bleActivatorBean.isShare = (builder.scanDeviceBean.getFlag() shr 2 and 1) == 1
        // Scaled by 1000, e.g. a builder timeout of 120 becomes 120000 on the bean.
        bleActivatorBean.timeout = builder.timeOut * 1000L
        bleActivatorBean.setExtendsData(builder.extensions)
        ThingActivatorDeviceCoreKit.getActivator().newBleActivator()
            .startActivator(bleActivatorBean, StepListener(this, builder))
    }
}
