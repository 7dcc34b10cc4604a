/*
 * Runs BLE-first multi-mode activation. start checks the scan bean, discovery data and relationId
 * and stores the scan bean on the builder. After fetchTokenThen, it builds a
 * MultiModeActivatorBean and calls startBleActivator. A failure becomes a limit notice when the
 * handle is a ConfigErrorBean that createLimitBean accepts; otherwise it becomes an error bean
 * that is flagged when the code matches WIFI_PASSWORD_ERROR. The uniqueId field ties logging,
 * error beans and stop together, and stop passes it to stopActivator before calling proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.INVALID_PARAMETER
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum.MULT_BLE
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

class MultiBleFirstUseCase : BaseActiveUseCase() {

    /**
     * Taken from the scan bean only once validation passes; it stays null if start returned early,
     * and stop still passes it on.
     */
    private var uniqueId: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // 第一步，校验参数。
        if (builder.thingActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    INVALID_PARAMETER.errorCode,
                    "",
                    MULT_BLE
                )
            )
            return
        }
        // 第二步，判断设备信息是否存在
        val scanDeviceBeanSDKData =
            ScanRealDeviceDataDisposeOperator.getDiscoverData(builder.thingActivatorScanDeviceBean!!)
        // A missing discovery result and a relationId of zero or less produce the same
        // INVALID_PARAMETER error, so the listener cannot tell them apart.
        if (scanDeviceBeanSDKData == null || builder.relationId <= 0) {
            builder.listener.onActiveError(
                buildErrorBean(
                    INVALID_PARAMETER.errorCode,
                    "",
                    MULT_BLE
                )
            )
            return
        }

        uniqueId = builder.thingActivatorScanDeviceBean!!.uniqueId
        builder.scanDeviceBean = scanDeviceBeanSDKData.scanDeviceBean

        // 第三步，获取token
        fetchTokenThen(builder, MULT_BLE) {
            val multiModeActivatorBean = MultiModeActivatorBean()
            multiModeActivatorBean.let {
                it.deviceType = builder.scanDeviceBean.deviceType
                // Here the uuid comes straight from the discovered scan bean, and unlike
                // BleCat1ActivateUseCase no mac is set.
                it.uuid = builder.scanDeviceBean.uuid
                it.address = builder.scanDeviceBean.address
                it.token = builder.token
                it.productId = builder.scanDeviceBean.productId
                it.flag = builder.scanDeviceBean.flag
                it.homeId = builder.relationId
                // builder.timeOut is scaled by 1000; for example, 120 becomes 120000.
                it.timeout = builder.timeOut * 1000L
            }
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
                .startBleActivator(multiModeActivatorBean, object : IMultiModeActivatorListener {
                    override fun onFailure(code: Int, msg: String?, handle: Any?) {
                        logStep(
                            StringBuilder()
                                .append("onFailure:")
                                .append("uuid=")
                                .append(uniqueId)
                                .append(" code = ")
                                .append(code)
                                .append("  msg = ")
                                .append(msg)
                                .toString()
                        )
                        // A limit result takes priority. When createLimitBean returns a bean, the
                        // listener gets onActiveLimited and no error is sent. A null bean falls
                        // through to the error path.
                        if (handle is ConfigErrorBean) {
                            val bean = createLimitBean(handle, uniqueId, MULT_BLE)
                            if (bean != null) {
                                builder.listener.onActiveLimited(bean)
                                return
                            }
                        }
                        builder.listener.onActiveError(
                            createErrorBean(
                                code.toString(),
                                msg,
                                MULT_BLE,
                                uniqueId,
                                TextUtils.equals(
                                    code.toString(),
                                    WIFI_PASSWORD_ERROR.errorCode
                                )
                            )
                        )
                    }

                    override fun onSuccess(deviceBean: DeviceBean?) {
                        logStepInfo("onSuccess: deviceBean = ${deviceBean?.name}")
                        builder.listener.onActiveSuccess(deviceBean!!)
                    }
                })
        }
    }

    override fun stop() {
        logStepInfo("stop")
        // A fresh multi-mode activator is created here rather than kept from start, and it is
        // asked to stop by uniqueId.
        ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator().stopActivator(uniqueId)
        proceedToNext()
    }
}
