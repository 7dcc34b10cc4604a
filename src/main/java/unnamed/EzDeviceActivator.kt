/*
 * Runs one EZ-mode activation: start reports a device already activated for the scan result,
 * checks that SSID and token are present, then builds an ActivatorBuilder and starts a
 * multi-activator from the core kit. The nested listener turns SDK callbacks into calls on
 * builder.listener for limit lists, errors, bind and find steps, and successes. Successes and
 * limit entries are forwarded only when the owner's cache methods return true. stop halts the
 * activator if start created one, clears the cache and then calls proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.enums.ActivatorModelEnum
import com.alibaba.fastjson.JSON

class EzDeviceActivator : BaseActiveUseCase() {

    /**
     * Kept so stop can halt the SDK activator; it stays null when start returns early, in which
     * case stop only clears the cache and proceeds.
     */
    @JvmField
    var activator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A device already activated for this scan result is reported right away
        builder.thingActivatorScanDeviceBean?.let { scanResult ->
            val preActivatedDevice = ScanRealDeviceDataDisposeOperator.getDeviceBean(scanResult)
            if (preActivatedDevice != null) {
                builder.listener.onActiveSuccess(preActivatedDevice)
                return
            }
        }
        // Both SSID and token are required; either missing gives INVALID_PARAMETER with an empty
        // message and no SDK activator is created. The password is not checked.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.EZ
                )
            )
            return
        }
        // The listener gets this instance as owner so its callbacks can reach the shared cache and
        // logging methods.
        val activatorBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.THING_EZ)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setExtendsData(builder.extensions)
            .setListener(EzActivatorListener(this, builder))
        activator =
            ThingActivatorDeviceCoreKit.getActivatorInstance().newMultiActivator(activatorBuilder)
        activator?.start()
    }

    override fun stop() {
        logStepInfo("stop")
        activator?.stop()
        clearCache()
        proceedToNext()
    }

    class EzActivatorListener(
        val owner: EzDeviceActivator, val builder: ThingDeviceActiveBuilder
    ) : IThingSmartActivatorListener {

        override fun onError(errorCode: String?, errorMsg: String?) {
            owner.logStep("onError : ${String.format("errorcode = %s,errorMsg = %s", errorCode, errorMsg)}")
            // "1007": the message carries a JSON list of limited devices
            if ("1007" == errorCode) {
                val limitBeanList =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                // A null or empty list reports nothing. Either way the return below keeps code
                // 1007 from ever reaching onActiveError.
                if (!limitBeanList.isNullOrEmpty()) {
                    limitBeanList.forEach {
                        // Each entry is tagged with EZ mode and reported only when cacheLimitBean
                        // returns true, so entries it rejects are dropped silently.
                        if (owner.cacheLimitBean(it)) {
                            it.mode = ThingDeviceActiveModeEnum.EZ
                            builder.listener.onActiveLimited(it)
                        }
                    }
                }
                return
            }
            // Any other code, including null, is passed on unchanged with EZ mode.
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = errorCode,
                    errMsg = errorMsg,
                    mode = ThingDeviceActiveModeEnum.EZ
                )
            )
        }

        /**
         * Only bind-success and device-find steps are forwarded. Bind data is cast to DeviceBean
         * and find data to String, so a payload of another type throws ClassCastException. Other
         * steps are ignored.
         */
        override fun onStep(step: String, data: Any) {
            if ("device_bind_success" == step) {
                builder.listener.onBind((data as DeviceBean).devId)
                return
            }
            if ("device_find" == step) {
                builder.listener.onFind(data as String)
            }
        }

        override fun onActiveSuccess(devResp: DeviceBean) {
            owner.logStepInfo("onActiveSuccess : ${devResp.name},${devResp.devId}")
            // A success that cacheDeviceBean rejects is logged above but not reported.
            if (owner.cacheDeviceBean(devResp)) {
                builder.listener.onActiveSuccess(devResp)
            }
        }

    }
}
