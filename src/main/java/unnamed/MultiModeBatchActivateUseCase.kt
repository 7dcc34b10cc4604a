/*
 * Activates a batch of BLE plus Wi-Fi devices in parallel through one lazily created multi-mode
 * activator. start validates ssid, meshSearchBeans and relationId, then resolves each search bean
 * to its scanned device in pendingDevices. Once fetchTokenThen runs the block, it configures the
 * activator, appends every pending device, attaches a listener and starts it. resumeActive can
 * append more discovered devices later, stop(uuid) removes one device, and stop() halts the whole
 * run. The listener passes per-device errors and successes to the builder's listener.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IMultiModeParallelActivator
import com.calverex.smart.sdk.api.IMultiModeParallelListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig
import com.calverex.smart.activator.core.kit.utils.logi

class MultiModeBatchActivateUseCase : BaseActiveUseCase(),
    IDeviceActiveResumeExt, IDeviceActiveStopExt {

    /**
     * One activator serves start, resumeActive and both stop methods, so devices appended later
     * join the run begun in start.
     */
    private val activator: IMultiModeParallelActivator by lazy {
        ThingHomeSdk.getActivator().newMultiModeParallelActivator()
    }

    /**
     * Cleared and filled in start, and appended to the activator only after the token has been
     * fetched.
     */
    private val pendingDevices = mutableListOf<ScanDeviceBean>()

    override fun stop() {
        logi(" stopMultModeBatchActivateUseCase", TAG)
        activator.stopConfigWifi()
        proceedToNext()
    }

    override fun requestWifiList(
        bean: WifiInfoRequestBean,
        response: IResultResponse
    ) {
        // Returns without calling response, so the caller receives no Wi-Fi list from this use
        // case.
        logi("requestWifiList do nothing", TAG)
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        // Only resumeType 2 is handled and other types do nothing; discovered devices missing from
        // the scan store are skipped.
        if (builder.resumeType == 2) {
            builder.discoverDeviceList?.forEach { discoverDeviceBean ->
                // Find the device in the scan store and resume activator
                val data = ScanRealDeviceDataDisposeOperator.getDiscoverData(discoverDeviceBean) ?: return@forEach
                activator.appendDevice(data.scanDeviceBean)
                logStepInfo("resumeActive appendDevice: uuid = ${data.scanDeviceBean?.uuid}")
            }
        }
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.ssid)
            || builder.meshSearchBeans == null
            || builder.relationId <= 0
        ) {
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
                )
            )
            return
        }

        // Clearing first keeps devices prepared by an earlier start from being appended again.
        pendingDevices.clear()
        // 把配置信息组装好，之后使用
        builder.meshSearchBeans?.forEach() {
            // A bean missing from the store is skipped; the remaining beans are still prepared and
            // the token fetch goes ahead.
            val data = ScanRealDeviceDataDisposeOperator.getDiscoverData(it) ?: return@forEach
            data.scanDeviceBean?.apply {
                pendingDevices.add(this)
                logi("prepare Active  beacon device: $uuid", TAG)
            }
        }

        // A null password is replaced by an empty string before it is passed to setPwd.
        if (builder.password == null) {
            builder.password = ""
        }

        fetchTokenThen(
            builder,
            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
        ) {
            logStepInfo("  newMultiModeParallelActivator start ${pendingDevices.size}")
            // The timeout is builder.timeOut multiplied by 1000, so 120 becomes 120000; gid is
            // relationId, and builder.token is read when this block runs, after fetchTokenThen.
            activator.config(
                MultiModeActivatorConfig.Builder()
                    .setSsid(builder.ssid)
                    .setPwd(builder.password)
                    .setTimeout(builder.timeOut * 1000.toLong())
                    .setGid(builder.relationId)
                    .setToken(builder.token)
                    .setExtendsData(builder.extensions).build()
            )
            // Devices are appended after config and before startConfigWifi, so all prepared
            // devices are in the run when it starts.
            pendingDevices.forEach {
                activator.appendDevice(it)
                logStepInfo(" appendDevice: uuid = ${it.uuid}")
            }

            activator.addMultiModeParallelListener(
                MultiModeParallelActivatorListener(builder)
            )
            activator.startConfigWifi()
        }
    }

    override fun stop(uuid: String) {
        // An empty uuid removes nothing, but proceedToNext runs in both cases.
        if (uuid.isNullOrEmpty().not()) {
            logi("[remove] stopMultModeBatchActivateUseCase   single stop uuid: $uuid", TAG)
            activator.removeDevice(uuid)
        }
        proceedToNext()
    }

    inner class MultiModeParallelActivatorListener(val builder: ThingDeviceActiveBuilder) :
        IMultiModeParallelListener {

        /**
         * name is passed to createErrorBean together with false, so each failing device is
         * reported on its own while the batch keeps its mode BLE_WIFI_BATCH.
         */
        override fun onError(name: String?, errorCode: String?, errorMsg: String?) {
            this@MultiModeBatchActivateUseCase.logStep("onFailure:uuid = $name   code = $errorCode  msg = $errorMsg")
            builder.listener.onActiveError(
                createErrorBean(
                    "$errorCode",
                    errorMsg,
                    ThingDeviceActiveModeEnum.BLE_WIFI_BATCH,
                    name,
                    false
                )
            )
        }

        override fun onStartConfig(deviceBean: String?) {
            this@MultiModeBatchActivateUseCase.logStepInfo("onStartConfig: deviceBean = $deviceBean")

        }

        override fun onSuccess(deviceBean: DeviceBean?) {
            // A null bean is dropped without notifying the listener.
            deviceBean ?: return

            this@MultiModeBatchActivateUseCase.logStepInfo("onSuccess: deviceBean = ${deviceBean.name}，uuid:${deviceBean.uuid}")

            builder.listener.onActiveSuccess(deviceBean)
        }
    }

    /**
     * TAG labels this class's log lines.
     */
    companion object ActivatorHolder{
        private val TAG = "MultModeBatchActivateUseCase"
    }

}
