/*
 * Activates a 4G gateway in THING_4G_GATEWAY mode, passing the operator, APN name, username and
 * password from the builder's apnInfoActiveBean to the activator. start rejects an empty token;
 * otherwise it builds, stores and starts the activator. stop stops that activator, clears the
 * caches and calls proceedToNext. Gateway4GActiveListener forwards successes and limit entries
 * only after the use case's cache checks, wraps other errors in error beans tagged THING_4G_GW,
 * and maps two step names onto the listener's onBind and onFind.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.PauseStateData
import com.calverex.smart.sdk.enums.ActivatorModelEnum

class Gateway4GDeviceActiveUsecase : BaseActiveUseCase() {

    /**
     * Stays null until start runs; stop does nothing to it before then.
     */
    var activator: IThingActivator? = null
    override fun start(builder: ThingDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.THING_4G_GW
                )
            )
            return
        }

        val listener = Gateway4GActiveListener(this, builder)
        // The log records the APN company, name and username, and writes *** in place of the
        // password.
        if (builder.apnInfoActiveBean != null) {
            logi(
                "Thing4GGateway apnInfoActiveBean:apnCompany:${builder.apnInfoActiveBean!!.apnCompany},apnName:${
                    builder.apnInfoActiveBean!!.apnName
                },apnUsername:${
                    builder.apnInfoActiveBean!!.apnUsername
                },apnPwd:***"
            )
        }
        // With no apnInfoActiveBean, all four APN fields are passed as null and only the token,
        // timeout and security config identify the job.
        val activatorBuilder =
            ActivatorBuilder().setContext(builder.context).setOper(builder.apnInfoActiveBean?.apnCompany)
                .setApn(builder.apnInfoActiveBean?.apnName).setUsername(builder.apnInfoActiveBean?.apnUsername)
                .setPassword(builder.apnInfoActiveBean?.apnPwd).setActivatorModel(
                    ActivatorModelEnum.THING_4G_GATEWAY
                ).setTimeOut(builder.timeOut).setToken(builder.token).setSecurityConfig(builder.securityConfig)
                .setListener(listener)
        // Each call to start replaces the stored activator with a new one.
        activator =
            ThingActivatorDeviceCoreKit.getActivatorInstance().newActivator(activatorBuilder)
        activator?.start()
    }

    override fun stop() {
        logStepInfo("Thing4GGateway stop")
        activator?.stop()
        clearCache()
        proceedToNext()
    }

    class Gateway4GActiveListener(
        private val usecase: Gateway4GDeviceActiveUsecase,
        private val activeBuilder: ThingDeviceActiveBuilder
    ) : IThingSmartActivatorListener {

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            usecase.logStepInfo("Thing4GGateway onSuccess: deviceBean = ${deviceBean.name}")
            // The success is forwarded only if cacheDeviceBean returns true.
            if (usecase.cacheDeviceBean(deviceBean)) {
                activeBuilder.listener.onActiveSuccess(deviceBean)
            }
        }

        override fun onError(errorCode: String, errorMsg: String) {
            usecase.logStep("Thing4GGateway onError : errorcode = $errorCode,errorMsg = $errorMsg")
            if ("1007" == errorCode) {
                // 1007: errorMsg holds the limited devices as a JSON array
                val deviceActiveLimitBeans: List<ThingDeviceActiveLimitBean>? =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                // Each accepted limit entry is tagged THING_4G_GW before it reaches
                // onActiveLimited.
                deviceActiveLimitBeans?.forEach { bean ->
                    if (usecase.cacheLimitBean(bean)) {
                        bean.mode = ThingDeviceActiveModeEnum.THING_4G_GW
                        activeBuilder.listener.onActiveLimited(bean)
                    }
                }
            } else {
                //设备激活失败catch
                activeBuilder.listener.onActiveError(
                    BaseActiveUseCase.buildErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.THING_4G_GW)
                )
            }
        }

        /**
         * Pause state is only logged here and is not passed to the builder's listener.
         */
        override fun onActivatorStatePauseCallback(state: PauseStateData?) {
            usecase.logStepInfo("onActivatorStatePauseCallback, state: $state")
        }

        override fun onStep(step: String, data: Any) {
            usecase.logStepInfo("Thing4GGateway onStep, step: $step\uff0c$data")
            // The data of both forwarded steps is cast to String: "device_find" goes to onBind and
            // "AP_CFG_4G_START_DIAL_UP" goes to onFind; other steps are only logged.
            if (step == "device_find") {
                activeBuilder.listener.onBind(data as String)
            } else if (step == "AP_CFG_4G_START_DIAL_UP") {
                activeBuilder.listener.onFind(data as String)
            }
        }
    }
}
