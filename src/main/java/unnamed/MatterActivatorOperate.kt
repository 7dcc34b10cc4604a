package unnamed

import androidx.annotation.RequiresApi
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.inter.IThingMatterOperate
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult

/**
 * @des matter activator 配网工具
 **/
@RequiresApi
internal object MatterActivatorOperate : IThingMatterOperate {

    /**
     * Verify a Matter encoded string and parse it into SetupPayload
     *
     * @return SetupPayload, or null if Matter is not supported
     */
    override fun checkMatterCodeInvalid(str: String): SetupPayload? {
        // Every operation first checks isSupportMatter(). Support means
        // getMatterActivatorInstance() returns non-null.
        if (!isSupportMatter()) return null
        return ThingActivatorDeviceCoreKit.getMatterActivatorInstance()?.parseSetupCode(str)
    }

    /**
     *  Configure network, bind cloud
     *
     *  @param builder Configuration information builder
     */
    override fun connectDevice(builder: ConnectDeviceBuilder) {
        // This is the only operation that tells the caller when Matter is unsupported, through
        // onError with code "6004". The others return silently or return null.
        if (!isSupportMatter()) {
            builder.getConnectCallback().onError(
                "6004",
                "current sdk is not support matter ability !!!"
            )
            return
        }
        // The instance is fetched again here, so the safe call still guards against null.
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()?.connectDevice(builder)
    }

    /**
     * Cancel the network configuration process
     */
    override fun cancelActivator() {
        if (!isSupportMatter()) return
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()?.cancelActivator()
    }

    /**
     * Continue the network configuration process after an attestation failure
     *
     * @param deviceId  Device ID
     * @param stage Pause stage
     * @param isConfig  Whether to continue
     */
    override fun continueCommissioningAfterAttestationFailure(
        deviceId: Long,
        stage: Long,
        isConfig: Boolean
    ) {
        if (!isSupportMatter()) return
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()
            ?.continueCommissioningDevice(deviceId, stage, isConfig)
    }

    /**
     * Verify if matter device configuration network pairing is supported
     */
    override fun isSupportMatter(): Boolean {
        // Each call logs an error when Matter is unsupported, so every guarded operation logs once
        // per call in that case.
        val result = ThingActivatorDeviceCoreKit.getMatterActivatorInstance() != null
        if (!result) {
            loge("current sdk is not support matter ability !!!")
        }
        return result
    }

    /**
     * Obtain the list of Wi-Fi networks available to the Matter device
     *
     * @param connectResult Connection result
     * @param callback Get callback
     */
    override fun searchAvailableWiFiList(
        connectResult: ConnectResult,
        callback: IThingMatterAvailableWiFiListCallback
    ) {
        // When Matter is unsupported, the callback is never invoked.
        if (!isSupportMatter()) return
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()
            ?.searchMatterDeviceAvailableWiFiList(
                connectResult,
                callback
            )
    }
}
