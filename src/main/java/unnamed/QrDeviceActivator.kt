package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.alibaba.fastjson.JSON

/**
 * QR-code activation needs a non-empty uuid and a positive relationId, which is passed on as the
 * home id.
 */
class QrDeviceActivator : BaseActiveUseCase() {

    @JvmField
    var activator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Bad input fails fast with INVALID_PARAMETER and no SDK activator is created; for
        // example, relationId 0 is rejected.
        if (TextUtils.isEmpty(builder.uuid) || builder.relationId <= 0) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errorMsg = "",
                    mode = ThingDeviceActiveModeEnum.QR
                )
            )
            return
        }
        val activatorBuilder = ThingQRCodeActivatorBuilder()
            .setUuid(builder.uuid)
            .setHomeId(builder.relationId)
            .setContext(builder.context)
            .setTimeOut(builder.timeOut)
            .setListener(QrActivatorListener(this, builder))
        // The instance is kept so stop() can cancel it; it stays null when start returned early.
        activator =
            ThingActivatorDeviceCoreKit.getActivatorInstance().newQRCodeDevActivator(activatorBuilder)
        activator?.start()
    }

    override fun stop() {
        logStepInfo("stop")
        // Cancel the SDK activator before clearing the cache and moving on.
        activator?.stop()
        clearCache()
        proceedToNext()
    }

    class QrActivatorListener(
        val owner: QrDeviceActivator, val builder: ThingDeviceActiveBuilder
    ) : IThingSmartActivatorListener {

        override fun onError(errorCode: String?, errorMsg: String?) {
            owner.logStep("onError: ${String.format("code = %s  msg = %s ", errorCode, errorMsg)}")
            // "1007": the message carries a JSON list of limited devices
            if ("1007" == errorCode) {
                val limitBeanList =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                // A null or empty list reports nothing, and the error is not forwarded to
                // onActiveError either.
                if (!limitBeanList.isNullOrEmpty()) {
                    limitBeanList.forEach {
                        // Only beans that cacheLimitBean accepts are reported, each tagged QR
                        // before the callback sees it.
                        if (owner.cacheLimitBean(it)) {
                            it.mode = ThingDeviceActiveModeEnum.QR
                            builder.listener.onActiveLimited(it)
                        }
                    }
                }
                return
            }
            builder.listener.onActiveError(
                owner.buildErrorBean(
                    errorCode = errorCode,
                    errorMsg = errorMsg,
                    mode = ThingDeviceActiveModeEnum.QR
                )
            )
        }

        override fun onStep(step: String, data: Any) {
            if ("device_bind_success" == step) {
                // Unchecked cast: any other payload type for this step throws ClassCastException.
                builder.listener.onBind((data as DeviceBean).devId)
                return
            }
            if ("device_find" == step) {
                builder.listener.onFind(data as String)
            }
        }

        override fun onActiveSuccess(devResp: DeviceBean) {
            owner.logStepInfo("onSuccess: deviceBean = " + devResp.name)
            // A bean that cacheDeviceBean rejects is logged but not reported.
            if (owner.cacheDeviceBean(devResp)) {
                builder.listener.onActiveSuccess(devResp)
            }
        }
    }
}
