/*
 * Activates a batch of scanned lightning devices. start looks up each requested uniqueId in
 * ScanRealDeviceDataDisposeOperator.searchInfoMap and collects the matching LightningSearchBean
 * entries. Inside fetchTokenThen it then builds a ThingLightningDevActivatorBuilder from them and
 * starts a new IThingLightningActivator. A null or empty request list, or any id not found, ends
 * start with an INVALID_PARAMETER error tagged LIGHTNING. LightningActiveListener forwards
 * successes and limit entries after the use case's cache checks and wraps other errors in
 * LIGHTNING error beans.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.home.sdk.api.IThingLightningActivator
import com.calverex.smart.home.sdk.bean.LightningSearchBean
import com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder
import com.calverex.smart.sdk.api.IThingDevActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class LightningDeviceActiveUsecase : BaseActiveUseCase() {

    /**
     * Assigned only after startActive has been called, so stop does nothing to an activator until
     * that happens.
     */
    var lightningActivator: IThingLightningActivator? = null
    /**
     * This one list object is filled by start and handed to the activator builder; it is cleared
     * only when a lookup fails.
     */
    val lightningSearchBeanList = ArrayList<LightningSearchBean>()

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.lightningSearchBeans?.isNotEmpty() == true) {
            // The return inside run exits start() itself, not just this loop. One uniqueId missing
            // from SearchDeviceInfoCache clears lightningSearchBeanList and reports INVALID_PARAMETER.
            builder.lightningSearchBeans?.forEach { searchSignalBean ->
                ScanRealDeviceDataDisposeOperator.searchInfoMap[searchSignalBean.uniqueId]?.let {
                    // For example, ids [u1, u2] that are both in the map add two entries; with
                    // [u1, u3] and u3 missing, u1 is added, then the list is cleared and the error
                    // is reported.
                    lightningSearchBeanList.add(it.lightningSearchBean)
                } ?: run {
                    lightningSearchBeanList.clear()
                    builder.listener.onActiveError(
                        buildErrorBean(
                            ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                            "",
                            ThingDeviceActiveModeEnum.LIGHTNING
                        )
                    )
                    return
                }
            }
        } else {
            // A null or empty lightningSearchBeans logs and reports INVALID_PARAMETER.
            loge("thingActivatorScanDeviceBean != null ,lightningSearchBeans is null")
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.LIGHTNING
                )
            )
            return
        }

        // Checked before any token is fetched, so an empty batch never reaches the activator.
        if (lightningSearchBeanList.isNullOrEmpty()) {
            logi("lightningSearchBeans is null", TAG)
            buildErrorBean(
                ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "",
                ThingDeviceActiveModeEnum.LIGHTNING
            ).let {
                builder.listener.onActiveError(it)
            }
            return
        }
        // The block reads builder.token when it runs, not when start is called.
        fetchTokenThen(builder, ThingDeviceActiveModeEnum.LIGHTNING) {
            val activatorBuilder =
                ThingLightningDevActivatorBuilder()
                    .setLightningSearchBeanList(lightningSearchBeanList)
                    .setTimeOut(builder.timeOut)
                    .setToken(builder.token)
                    .setListener(LightningActiveListener(this@LightningDeviceActiveUsecase, builder))

            ThingActivatorDeviceCoreKit.getActivatorInstance()
                .newLightningActivator().let {
                    // The activator is started before it is stored in lightningActivator.
                    it.startActive(activatorBuilder)
                    lightningActivator = it
                }
        }
    }

    override fun stop() {
        logStepInfo("stop")
        // Stops the active batch before the caches are cleared; proceedToNext runs last.
        lightningActivator?.stopActive()
        clearCache()
        proceedToNext()
    }

    class LightningActiveListener(
        private val usecase: LightningDeviceActiveUsecase,
        private val activeBuilder: ThingDeviceActiveBuilder
    ) : IThingDevActivatorListener {
        override fun onActiveSuccess(deviceBean: DeviceBean) {
            usecase.logStepInfo("onActiveSuccess : ${deviceBean.name}")
            // The success is forwarded only when cacheDeviceBean returns true.
            if (usecase.cacheDeviceBean(deviceBean)) {
                activeBuilder.listener.onActiveSuccess(deviceBean)
            }
        }

        override fun onError(errorCode: String, errorMsg: String) {
            usecase.logStep("onError : errorcode: $errorCode  ----- errorMsg: $errorMsg")
            if ("1007" == errorCode) {
                // 1007: errorMsg holds the limited devices as a JSON array
                val deviceActiveLimitBeans: List<ThingDeviceActiveLimitBean>? =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                deviceActiveLimitBeans?.forEach { bean ->
                    if (usecase.cacheLimitBean(bean)) {
                        // Each accepted limit entry is tagged LIGHTNING before it is forwarded.
                        bean.mode = ThingDeviceActiveModeEnum.LIGHTNING
                        activeBuilder.listener.onActiveLimited(bean)
                    }
                }
            } else {
                activeBuilder.listener.onActiveError(
                    BaseActiveUseCase.buildErrorBean(
                        errorCode,
                        errorMsg,
                        ThingDeviceActiveModeEnum.LIGHTNING
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Tag passed to logi when the collected list is empty.
         */
        private const val TAG = "LightningDeviceActiveUsecase"
    }
}
