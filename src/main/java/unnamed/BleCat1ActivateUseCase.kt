/*
 * Runs BLE_CAT1 activation in three steps. It checks the builder's scan bean and relationId, then
 * resolves discovery data through ScanRealDeviceDataDisposeOperator. Once fetchTokenThen runs its
 * block, it fills a MultiModeActivatorBean and starts a multi-mode activator that reports through
 * MultiModeActivatorListener. The uuid field is shared between start and stop: start sets it first
 * from the builder and then from the discovered scan bean. stop uses it to stop the BLE config
 * before calling proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.INVALID_PARAMETER
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum.BLE_CAT1
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

class BleCat1ActivateUseCase : BaseActiveUseCase() {

    /**
     * Holds the device id that stop passes to stopBleConfig; when it is null or empty, stop skips
     * that call.
     */
    private var uuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Set before validation so that stop still has an id if one of the checks below returns
        // early.
        uuid = builder.uuid
        // 第一步，校验参数。
        if (builder.thingActivatorScanDeviceBean == null || builder.relationId <= 0) {
            // The error fires when relationId <= 0, or when the scan bean, which step two needs,
            // is missing.
            builder.listener.onActiveError(
                buildErrorBean(
                    INVALID_PARAMETER.errorCode,
                    "",
                    BLE_CAT1
                )
            )
            return
        }
        // 第二步，判断设备信息是否存在
        val scanDeviceBeanSDKData =
            ScanRealDeviceDataDisposeOperator.getDiscoverData(builder.thingActivatorScanDeviceBean!!)
                ?: run {
                    builder.listener.onActiveError(
                        buildErrorBean(
                            INVALID_PARAMETER.errorCode,
                            "",
                            BLE_CAT1
                        )
                    )
                    return
                }
        // Reached only when discovery data exists. Otherwise the listener gets INVALID_PARAMETER.
        builder.scanDeviceBean = scanDeviceBeanSDKData.scanDeviceBean
        // Replaces the builder's uuid with the discovered one, which the activator bean below
        // uses; it becomes null if the scan bean is null.
        uuid = scanDeviceBeanSDKData.scanDeviceBean?.uuid
        // 第三步，获取token
        fetchTokenThen(builder, BLE_CAT1) {
            val multiModeActivatorBean = MultiModeActivatorBean()
            multiModeActivatorBean.let {
                it.deviceType = builder.scanDeviceBean.deviceType
                it.uuid = uuid
                it.address = builder.scanDeviceBean.address
                it.mac = builder.scanDeviceBean.mac
                it.token = builder.token
                it.productId = builder.scanDeviceBean.productId
                it.flag = builder.scanDeviceBean.flag
                it.homeId = builder.relationId
                // Both timeouts are fixed at 120000 here, whereas MultiBleFirstUseCase derives its
                // timeout from builder.timeOut.
                it.phase1Timeout = 120000L
                it.timeout = 120000L
            }
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
                .startActivator(multiModeActivatorBean, MultiModeActivatorListener(this, builder))
        }
    }

    override fun stop() {
        logStepInfo("stop")
        if (!TextUtils.isEmpty(uuid)) {
            ThingActivatorDeviceCoreKit.getBleManager().stopBleConfig(uuid!!)
        }
        // proceedToNext runs whether or not a uuid was present.
        proceedToNext()
    }
}
