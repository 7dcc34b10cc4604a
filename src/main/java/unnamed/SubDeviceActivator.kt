package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SubDevInstallBean

class SubDeviceActivator : BaseActiveUseCase() {
    var activator: IThingActivator? = null

    /**
     * Passes gateway sub-device callbacks to builder.listener, tagging limits and errors with mode
     * SUB.
     */
    class SubDeviceListener(val task: SubDeviceActivator, val builder: ThingDeviceActiveBuilder) : IThingSmartActivatorListener {

        override fun onError(code: String?, msg: String?) {
            task.logStep("onError: code = $code  msg = $msg ")
            // Code "1007" carries a JSON array of limit beans in msg. Only beans accepted by
            // cacheLimitBean are reported, each tagged SUB.
            if ("1007" == code) {
                val parseArray = JSON.parseArray(
                    msg,
                    ThingDeviceActiveLimitBean::class.java
                )
                // A null msg or an empty array reports nothing, neither a limit nor an error.
                if (parseArray != null && !parseArray.isEmpty()) {
                    val it: Iterator<ThingDeviceActiveLimitBean> = parseArray.iterator()
                    while (it.hasNext()) {
                        val next: ThingDeviceActiveLimitBean = it.next()
                        if (task.cacheLimitBean(next)) {
                            next.setMode(ThingDeviceActiveModeEnum.SUB)
                            builder.listener.onActiveLimited(next)
                        }
                    }
                }
            } else if ("1008" == code) {
                // Code "1008" carries a single limit object, reported without the cache check.
                val thingDeviceActiveLimitBean = JSON.parseObject(
                    msg,
                    ThingDeviceActiveLimitBean::class.java
                )
                if (thingDeviceActiveLimitBean != null) {
                    thingDeviceActiveLimitBean.setMode(ThingDeviceActiveModeEnum.SUB)
                    builder.listener.onActiveLimited(thingDeviceActiveLimitBean)
                }
            } else {
                builder.listener.onActiveError(
                    task.buildErrorBean(
                        code, msg, ThingDeviceActiveModeEnum.SUB
                    )
                )
            }
        }

        override fun onStep(step: String, payload: Any) {
            // The payload type depends on the step: a DeviceBean for bind success, a String for
            // find. Other steps are ignored.
            if ("device_bind_success" == step) {
                builder.listener.onBind((payload as DeviceBean).getDevId())
            } else if ("device_find" == step) {
                builder.listener.onFind(payload as String)
            }
        }

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            task.logStepInfo("onSuccess: deviceBean = " + deviceBean.getName())
            // Success is reported only when cacheDeviceBean accepts the bean.
            if (task.cacheDeviceBean(deviceBean)) {
                builder.listener.onActiveSuccess(deviceBean)
            }
        }
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Sub devices already held in ScanDeviceCache are reported as successes at once, without
        // going through the gateway.
        if (builder.getSubSearchBeans() != null && !builder.getSubSearchBeans().isEmpty()) {
            val cachedDevices: MutableList<DeviceBean?> = ArrayList<DeviceBean?>()
            for (thingActivatorScanDeviceBean in builder.getSubSearchBeans()) {
                val deviceBean: DeviceBean? = ScanDeviceCache.getDeviceBean(thingActivatorScanDeviceBean)
                if (deviceBean != null) {
                    cachedDevices.add(deviceBean)
                }
            }
            val deviceCache = cachedDevices.toList()
            if (!deviceCache.isEmpty()) {
                for (deviceBean in deviceCache) {
                    if (deviceBean != null) {
                        logi("getDataFromCache,deviceName = " + deviceBean.name + " , deviceId = " + deviceBean.devId)
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }
            }
            // every searched sub device was served from the cache
            if (deviceCache.size == builder.getSubSearchBeans().size && builder.getSubSearchBeans() != null && !builder.getSubSearchBeans().isEmpty()
            ) {
                // If any searched device was missing from the cache, gateway activation still
                // runs; the cached ones have already been reported.
                return
            }
        }
        // The gateway path needs a gateway id even when some devices came from the cache.
        if (TextUtils.isEmpty(builder.getGwId())) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SUB
                )
            )
            return
        }
        val thingGwSubDevActivatorBuilder = ThingGwSubDevActivatorBuilder()
            .setDevId(builder.getGwId())
            .setTimeOut(builder.getTimeOut())
            .setExtensions(builder.getExtensions())
            .setListener(SubDeviceListener(this, builder))
        // The install-code request is used only when both the install code and the sub device MAC
        // are present.
        if (!TextUtils.isEmpty(builder.getInstallCode()) && !TextUtils.isEmpty(
                builder.getSubDevMac()
            )
        ) {
            val subDevInstallBean = SubDevInstallBean()
            subDevInstallBean.setInstallcode(builder.getInstallCode())
            subDevInstallBean.setMac(builder.getSubDevMac())
            // An empty pid is sent as "none".
            subDevInstallBean.setManufaturer_info(if (TextUtils.isEmpty(builder.getPid())) Companion.PID_NONE else builder.getPid())
            val arrayListOf = arrayListOf(subDevInstallBean)
            thingGwSubDevActivatorBuilder.setReqType(Companion.SCAN_CODE)
            // A missing or non-Boolean extension counts as false. So true gives 1 xor 1 = 0, and
            // false gives 0 xor 1 = 1.
            val booleanValue = (builder.getExtensions()?.get(Companion.IS_ZIGBEE_SUB_NEED_MANUAL_ACTIVE) as? Boolean) ?: false
            // type 0 when the sub device needs manual activation, else 1
            val type = (if (booleanValue) 1 else 0) xor 1
            logi("$SCAN_CODE setType=$type, supportPanMode=$booleanValue")
            thingGwSubDevActivatorBuilder.setType(type)
                .setSubInstallCodes(arrayListOf)
        }
        val iThingGwSubDevActivator = ThingActivatorDeviceCoreKit.getActivatorInstance()
            .newThingGwActivator().newSubDevActivator(
                thingGwSubDevActivatorBuilder
            )
        this.activator = iThingGwSubDevActivator
        // If no sub-device activator is returned, nothing starts and the listener is not notified.
        if (iThingGwSubDevActivator != null) {
            iThingGwSubDevActivator.start()
        }
    }

    override fun stop() {
        logStepInfo("stop")
        if (this.activator != null) {
            this.activator!!.stop()
        }
        // The cache is cleared after the activator stops and before the next task runs.
        clearCache()
        proceedToNext()
    }

    companion object {
        private val IS_ZIGBEE_SUB_NEED_MANUAL_ACTIVE: String = "is_zigbee_sub_need_manual_active"
        private val PID_NONE: String = "none"
        private val SCAN_CODE: String = "scan_code"
    }
}
