/*
 * Commissions a Matter device that was found by discovery. start looks up the cached discovery for
 * the scan bean's uniqueId, checks the inputs and copies the discovery payload into the builder.
 * Inside the block given to fetchTokenThen it sends a connect request through the Matter operate
 * manager. The use case is itself the MatterActivatorCallback, wrapped in MatterConnectCallback,
 * so its error, success and attestation callbacks report to the builder's listener. mBuilder and
 * uniqueId are lateinit and are set during start, and mBuilder is assigned only inside that block,
 * so the callbacks depend on start having reached it.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.sdk.api.MatterActivatorCallback
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDiscovery

class MatterDiscoverDeviceUseCase : BaseActiveUseCase(), MatterActivatorCallback {
    private val tag: String = "MatterDiscoverDeviceUseCase"
    /**
     * The connect timeout is fixed at 30,000 ms; the builder's timeOut is only checked against
     * zero and is not passed to the connect request.
     */
    private val timeoutMs = 30_000L

    lateinit var mBuilder: ThingDeviceActiveBuilder
    lateinit var uniqueId: String

    override fun onError(code: String, msg: String) {
        "onActiveError: code = $code  msg = $msg ".logStep()
        // Errors are reported in MATTER_DISCOVERY mode, carrying the uniqueId captured in start.
        mBuilder.listener?.onActiveError(
            buildErrorBean(
                code,
                msg,
                ThingDeviceActiveModeEnum.MATTER_DISCOVERY,
                uniqueId
            )
        )
    }

    override fun onActivatorSuccess(device: DeviceBean?) {
        // A null device triggers no listener call.
        device?.let {
            "onActivatorSuccess: deviceId = ${it.devId},devName = ${it.name}".logStepInfo()
            mBuilder.listener?.onActiveSuccess(
                ActiveResultFactory.create(
                    it,
                    uniqueId
                )
            )
        }

    }


    override fun start(builder: ThingDeviceActiveBuilder) {
        val discovery: ThingMatterDiscovery? =
            ScanDeviceCache.matterDiscoveryMap[builder.thingActivatorScanDeviceBean.uniqueId]
        // uniqueId is set before validation, so even the INVALID_PARAMETER error carries it.
        uniqueId = builder.thingActivatorScanDeviceBean.uniqueId

        // Any one of these fails the start with INVALID_PARAMETER: a relationId of 0 or less, no
        // Matter activator instance, a timeOut of 0, or no cached discovery for this uniqueId.
        if (builder.relationId <= 0 || ThingActivatorDeviceCoreKit.getMatterActivatorInstance() == null
            || builder.timeOut == 0L || discovery == null
        ) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MATTER_DISCOVERY,
                    uniqueId
                )
            )
            return
        }

        builder.matterPayload = discovery.payload
        fetchTokenThen(
            builder,
            ThingDeviceActiveModeEnum.MATTER_DISCOVERY
        ) {
            mBuilder = builder
            " ---- connect ----".logStepInfo()
            ConnectDeviceBuilder().apply {
                spaceId = mBuilder.relationId
                setupPayload = mBuilder.matterPayload
                timeout = timeoutMs
                gwId = mBuilder.gwId
                // Connection results come back to this instance's MatterActivatorCallback methods
                // through the wrapper.
                connectCallback = MatterConnectCallback(this@MatterDiscoverDeviceUseCase)
            }.also {
                ThingActivatorCoreKit.getMatterOperateManager().connectDevice(it)
            }
        }
    }

    override fun stop() {
        "stop".logStepInfo()
        // When there is no Matter activator instance the cancel is skipped, but proceedToNext
        // still runs.
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()?.cancelActivator()
        proceedToNext()
    }


    override fun onDeviceAttestationFailed(fabricId: Long, nodeId: Long, errcode: Int) {
        logw(" --- onDeviceAttestationFailed --- uniqueId : $uniqueId ", tag)
        // After a failed attestation, continueCommissioningDevice is called with false for the
        // same fabric and node. Without a Matter activator instance nothing happens.
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()
            ?.continueCommissioningDevice(fabricId, nodeId, false)
    }


}
