package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

import unnamed.SingleBleActivator
import unnamed.MultiBleFirstUseCase
import unnamed.BleWifiUseCase
import unnamed.BleWiredActivateUseCase
import unnamed.DirectConnectionActivator
import unnamed.EzDeviceActivator
import unnamed.MultiBleLegacyUseCase
import unnamed.MultiModeActivateUseCase
import unnamed.NbActivateUseCase
import unnamed.VirtualActiveUseCase

/**
 * Runs a linked list of at most three interceptors: an optional before, the mode's built-in one,
 * and an optional after.
 */
class InterceptorChain(private val firstInterceptor: AbsInterceptor) :
    IChain {
    override fun proceed(request: IRequest) {
        firstInterceptor.execute(request)
    }

    /**
     * Interrupting the first interceptor spreads down the list through goNextStop.
     */
    override fun stop() {
        firstInterceptor.interrupt()
    }

    companion object {
        fun createChain(
            active: ThingDeviceActiveModeEnum,
            beforeInterceptor: AbsInterceptor?,
            afterInterceptor: AbsInterceptor?
        ): InterceptorChain {
            // A new built-in interceptor is created on every call. INFRARED and GPRS share one
            // type, as do BLE_WIFI and MULT_MODE. Any mode not listed falls back to
            // SingleBleActivator.
            val interceptor: AbsInterceptor = when (active) {
                // out of the build until ApDeviceActiveUsecase compiles (left-out.txt): ThingDeviceActiveModeEnum.AP -> ApDeviceActiveUsecase()
                ThingDeviceActiveModeEnum.EZ -> EzDeviceActivator()
                // out of the build until MeshGwUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.MESH_GW ->MeshGwUseCase()
                // out of the build until CameraQrCodeActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.QC -> CameraQrCodeActivator()
                // out of the build until GwActivateUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.WN -> GwActivateUseCase()
                // out of the build until SubDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.SUB -> SubDeviceActivator()
                ThingDeviceActiveModeEnum.NB-> NbActivateUseCase()
                // out of the build until GprsActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.INFRARED,ThingDeviceActiveModeEnum.GPRS ->GprsActivator()
                // out of the build until QrDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.QR -> QrDeviceActivator()
                ThingDeviceActiveModeEnum.SINGLE_BLE -> SingleBleActivator()
                ThingDeviceActiveModeEnum.BLE_WIFI,ThingDeviceActiveModeEnum.MULT_MODE -> BleWifiUseCase()
                ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE -> MultiModeActivateUseCase()
                // out of the build until LightningDeviceActiveUsecase compiles (left-out.txt): ThingDeviceActiveModeEnum.LIGHTNING -> LightningDeviceActiveUsecase()
                // out of the build until BlueMeshSubActivateUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.MESH_SUB -> BlueMeshSubActivateUseCase()
                // out of the build until SigMeshSubDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.SIGMESH_SUB ->SigMeshSubDeviceActivator()
                // out of the build until GatewayRouterDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.GW_ROUTER ->GatewayRouterDeviceActivator()
                // out of the build until FreePassDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.FREE_PASS ->FreePassDeviceActivator()
                // out of the build until EzNoBindActivateUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.EZ_NO_BIND ->EzNoBindActivateUseCase()
                // out of the build until CameraQrCodeNoWifiActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.QC_NO_WIFI -> CameraQrCodeNoWifiActivator()
                ThingDeviceActiveModeEnum.MULT_BLE -> MultiBleLegacyUseCase()
                ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> MultiBleFirstUseCase()
                // out of the build until SubDeviceActivator compiles (left-out.txt): ThingDeviceActiveModeEnum.ZIGBEE_SUB -> SubDeviceActivator()
                // out of the build until BleCat1ActivateUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.BLE_CAT1 -> BleCat1ActivateUseCase()
                ThingDeviceActiveModeEnum.VIRTUAL -> VirtualActiveUseCase()
                ThingDeviceActiveModeEnum.BT_QRCODE -> BleWiredActivateUseCase()
                ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> DirectConnectionActivator()
                // out of the build until BeaconDeviceActiveUseCase compiles (left-out.txt): ThingDeviceActiveModeEnum.BEACON -> BeaconDeviceActiveUseCase()
                else -> SingleBleActivator()
            }

            // The order is always before, then built-in, then after; only the non-null ends are
            // linked. The registered before and after instances are reused, and their next link is
            // reset on each call.
            if (null!=beforeInterceptor && null!=afterInterceptor){
                beforeInterceptor.setNextInterceptor(interceptor)
                interceptor.setNextInterceptor(afterInterceptor)
            }else{
                if (null!=beforeInterceptor){
                    beforeInterceptor.setNextInterceptor(interceptor)
                }else{
                    afterInterceptor?.apply {
                       interceptor.setNextInterceptor(this)
                    }
                }

            }

           // The entry point is before when present, otherwise the built-in interceptor. For
           // example, with before null and after A, the chain is built-in then A.
           return InterceptorChain(beforeInterceptor?:interceptor)
        }

    }

}
