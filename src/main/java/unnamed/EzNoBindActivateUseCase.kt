/*
 * Runs an EZ-mode Wi-Fi activation without binding and passes the kit's activator callbacks on to
 * the caller's listener. start checks ssid and token, builds an EZ activator from the builder's
 * fields, keeps a lambda that stops it, then starts it. A success goes through cacheDeviceBean,
 * error code "1007" goes through per-item limit handling, and any other error goes to
 * onActiveError. stop invokes the stored lambda, clears the cache and then calls proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class EzNoBindActivateUseCase : BaseActiveUseCase() {
    /**
     * Holds the stop action for the activator created by the latest start; it is null before start
     * and after stop, so a second stop does not stop the activator again.
     */
    private var stopActivator: (() -> Unit)? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // The password is not checked, so an empty password passes. A missing ssid or token
        // reports INVALID_PARAMETER with an empty message, and no activator is created.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                createErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.EZ_NO_BIND
                )
            )
            return
        }
        // 创建并启动EZ模式的激活器，用于无绑定设备的激活
        val activator = ThingActivatorDeviceCoreKit.getActivatorInstance().newEZWifiConfigDevActivator(
            ActivatorBuilder()
                .setSsid(builder.ssid) // 设置Wi-Fi SSID
                .setContext(builder.getContext()) // 设置上下文
                .setPassword(builder.password) // 设置Wi-Fi密码
                .setTimeOut(builder.timeOut) // 设置超时时间
                .setToken(builder.token) // 设置Token
                .setListener(object : IThingSmartActivatorListener {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // 激活成功时的回调，记录日志并处理设备信息
                        logStepInfo("onSuccess: deviceBean = ${deviceBean.getName()}")
                        // 设备信息校验通过则通知激活成功
                        if (cacheDeviceBean(deviceBean)) {
                            // This is reported only when cacheDeviceBean returns true, so a device
                            // it rejects produces no callback at all.
                            builder.getListener()
                                .onActiveSuccess(deviceBean)
                        }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // 激活失败时的回调，记录错误信息并处理
                        logStep("onError: code = $errorCode  msg = $errorMsg ")
                        // For code "1007", errorMsg is parsed as a JSON array of limit beans
                        // instead of being treated as text, and this path never reaches
                        // onActiveError.
                        if ("1007" == errorCode) {
                            // 特定错误码下的错误限制信息处理
                            val thingDeviceActiveLimitBeans = JSON.parseArray(
                                errorMsg,
                                ThingDeviceActiveLimitBean::class.java
                            )
                            // A null or empty parse result ends the callback without notifying the
                            // listener.
                            if (thingDeviceActiveLimitBeans != null && !thingDeviceActiveLimitBeans.isEmpty()) {
                                for (thingDeviceActiveLimitBean in thingDeviceActiveLimitBeans) {
                                    // 限制信息校验通过则通知激活限制
                                    if (cacheLimitBean(thingDeviceActiveLimitBean)) {
                                        // Each accepted bean is tagged EZ_NO_BIND before it is
                                        // forwarded, giving one onActiveLimited call per bean that
                                        // cacheLimitBean accepts. A two-item array can therefore
                                        // yield zero, one or two calls.
                                        thingDeviceActiveLimitBean
                                            .setMode(ThingDeviceActiveModeEnum.EZ_NO_BIND)
                                        builder.getListener().onActiveLimited(thingDeviceActiveLimitBean)
                                    }
                                }
                            }
                            return
                        }
                        // 其他错误情况下的错误信息处理
                        builder.listener.onActiveError(
                            createErrorBean(
                                errorCode,
                                errorMsg,
                                ThingDeviceActiveModeEnum.EZ_NO_BIND
                            )
                        )
                    }

                    override fun onStep(step: String, data: Any) {
                        // 不处理步骤回调
                    }
                })
        )
        // This is assigned before activator.start() runs, so any stop() from then on can reach
        // this activator.
        stopActivator = { activator.stop() }
        activator.start()
    }

    override fun stop() {
        // 激活过程停止时的回调，记录日志并清理缓存
        logStepInfo("stop")
        // The order is stop the activator, clear the cache, then proceedToNext. A repeated stop
        // skips the lambda but still clears the cache and proceeds again.
        stopActivator?.invoke()
        stopActivator = null
        clearCache()
        proceedToNext()
    }
}
