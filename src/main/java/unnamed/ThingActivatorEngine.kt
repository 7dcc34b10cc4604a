/*
 * Dispatches device activation by mode. startActive first asks ThingActivateConfigExt for a chain
 * for the builder's mode; if one exists, it proceeds through that chain and skips the use cases.
 * Otherwise selectUseCase maps the mode to a BaseActiveUseCase and starts it. The chosen use case
 * stays in a field that requestWifiList, resumeActive, stop(uuid) and stopActive reuse. Those
 * extra operations run only when the use case implements IDeviceActiveResumeExt or
 * IDeviceActiveStopExt, and an error is logged otherwise.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivateConfigExt
import com.calverex.smart.activator.core.kit.active.chains.IChain
import com.calverex.smart.activator.core.kit.active.chains.Request
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum.*
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.loge

class ThingActivatorEngine : IThingActiveManager {

    /**
     * Replaced on each selectUseCase call; it is left untouched when startActive takes the chain
     * path.
     */
    private var activeUseCase: BaseActiveUseCase? = null
    /**
     * Reassigned on every startActive, and it becomes null when no chain is registered for the
     * mode.
     */
    private var chain: IChain? = null
    /**
     * Several modes share one class; for example, STATIC_IP_AP and AP both get
     * ApDeviceActiveUsecase. Any mode not listed sets activeUseCase to null, so the following
     * start call does nothing.
     */
    private fun selectUseCase(modeEnum: ThingDeviceActiveModeEnum) {
        when (modeEnum) {
            EZ -> {
                activeUseCase = EzDeviceActivator()
            }
            STATIC_IP_AP, AP -> { activeUseCase = ApDeviceActiveUsecase() }
            QC -> { activeUseCase = CameraQrCodeActivator() }
            WN -> { activeUseCase = GwActivateUseCase() }
            SUB -> { activeUseCase = SubDeviceActivator() }
            NB -> { activeUseCase = NbActivateUseCase() }
            GPRS, INFRARED -> { activeUseCase = GprsActivator() }
            QR -> { activeUseCase = QrDeviceActivator() }
            SINGLE_BLE -> {
                activeUseCase = SingleBleActivator()
            }

            BLE_WIFI, MULT_MODE -> {
                activeUseCase = BleWifiUseCase()
            }

            REPLACE_PID_MULT_MODE -> { activeUseCase = MultiModeActivateUseCase() }

            BLE_WIRED -> {
                activeUseCase = BleWiredActivateUseCase()
            }

            MESH_GW -> { activeUseCase = MeshGwUseCase() }

            MESH_SUB -> { activeUseCase = BlueMeshSubActivateUseCase() }

            SIGMESH_SUB -> { activeUseCase = SigMeshSubDeviceActivator() }

            LIGHTNING -> { activeUseCase = LightningDeviceActiveUsecase() }

            FREE_PASS -> { activeUseCase = FreePassDeviceActivator() }
            GW_ROUTER -> { activeUseCase = GatewayRouterDeviceActivator() }
            EZ_NO_BIND -> { activeUseCase = EzNoBindActivateUseCase() }
            QC_NO_WIFI -> { activeUseCase = CameraQrCodeNoWifiActivator() }

            // MULT_BLE is served by MultiBleLegacyUseCase. MultiBleFirstUseCase is chosen for
            // BLE_WIFI_BLE_FIRST below.
            MULT_BLE -> { activeUseCase = MultiBleLegacyUseCase() }

            BLE_WIFI_BLE_FIRST -> {
                activeUseCase = MultiBleFirstUseCase()
            }

            // ZIGBEE_SUB reuses SubDeviceActivator, the same class as SUB.
            ZIGBEE_SUB -> { activeUseCase = SubDeviceActivator() }

            BLE_CAT1 -> { activeUseCase = BleCat1ActivateUseCase() }

            // BT_QRCODE reuses BleWiredActivateUseCase, the same class as BLE_WIRED.
            BT_QRCODE -> {
                activeUseCase = BleWiredActivateUseCase()
            }

            VIRTUAL -> { activeUseCase = VirtualActiveUseCase() }

            THING_LINK -> { activeUseCase = GroupBindUseCase() }

            DIRECT_CONNECTION -> {
                activeUseCase = DirectConnectionActivator()
            }

            ROUTER_BROADBAND -> { activeUseCase = BroadbandActiveUseCase() }

            MATTER -> { activeUseCase = MatterDeviceActiveUseCase() }

            // out of the build until MatterDiscoverDeviceUseCase compiles (left-out.txt): MATTER_DISCOVERY -> { activeUseCase = MatterDiscoverDeviceUseCase() }

            BEACON -> { activeUseCase = BeaconDeviceActiveUseCase() }

            BLE_WIFI_BATCH -> {
                activeUseCase = MultiModeBatchActivateUseCase()
            }

            THING_4G_GW -> { activeUseCase = Gateway4GDeviceActiveUsecase() }

            else -> {
                activeUseCase = null
            }
        }
    }

    override fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse) {
        // A use case is chosen here only if none exists yet, so an earlier one is kept even if it
        // was chosen for another mode.
        if (activeUseCase == null) {
            selectUseCase(bean.modeEnum)
        }
        activeUseCase.let {
            if (it is IDeviceActiveResumeExt) {
                it.requestWifiList(bean, response)
            } else {
                "This type [${activeUseCase?.javaClass?.simpleName}] cannot support request wifi list.".loge()
            }
        }
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        // No use case is selected here; this relies on one left by an earlier startActive or
        // requestWifiList.
        activeUseCase.let {
            if (it is IDeviceActiveResumeExt) {
                it.resumeActive(builder)
            } else {
                " can not support resumeActive".loge()
            }
        }
    }

    override fun startActive(builder: ThingDeviceActiveBuilder) {
        // activeModel must be non-null, because the !! throws otherwise.
        chain = ThingActivateConfigExt.getActiveUseCase(builder.activeModel!!)
        chain?.apply {
            proceed(Request(builder))
            // Returning here means a registered chain fully replaces the use case for this mode.
            return
        }

        selectUseCase(builder.activeModel!!)
        activeUseCase?.start(builder)
    }

    override fun stop(uuid: String) {
        activeUseCase.let {
            if (it is IDeviceActiveStopExt) {
                it.stop(uuid)
            } else {
                "This type [${activeUseCase?.javaClass?.simpleName}] cannot support stop device active.".loge()
            }
        }
    }

    override fun stopActive() {
        // Both are called because either path may have run; the safe calls skip whichever field is
        // null.
        activeUseCase?.stop()
        chain?.stop()
    }

}
