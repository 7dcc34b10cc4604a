package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

import unnamed.BleActivateTask
import unnamed.BleCat1Interceptor
import unnamed.BleWifiBleFirstInterceptor
import unnamed.BleWifiInterceptor
import unnamed.BlueMeshSubActivateUseCase
import unnamed.BtQrcodeInterceptor
import unnamed.BeaconInterceptor
import unnamed.ApInterceptor
import unnamed.DirectConnectionInterceptor
import unnamed.EzInterceptor
import unnamed.EzNoBindInterceptor
import unnamed.FreePassInterceptor
import unnamed.GwRouterInterceptor
import unnamed.InfraredGprsInterceptor
import unnamed.LightningInterceptor
import unnamed.MeshGwInterceptor
import unnamed.MultiModeActivateUseCase
import unnamed.MultiModeParallelActivator
import unnamed.NbInterceptor
import unnamed.QcInterceptor
import unnamed.QcNoWifiInterceptor
import unnamed.QrInterceptor
import unnamed.SigMeshSubInterceptor
import unnamed.SubInterceptor
import unnamed.VirtualInterceptor
import unnamed.WnInterceptor
import unnamed.ZigbeeSubInterceptor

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
            // BleActivateTask.
            val interceptor: AbsInterceptor = when (active) {
                ThingDeviceActiveModeEnum.AP -> ApInterceptor()
                ThingDeviceActiveModeEnum.EZ -> EzInterceptor()
                ThingDeviceActiveModeEnum.MESH_GW ->MeshGwInterceptor()
                ThingDeviceActiveModeEnum.QC -> QcInterceptor()
                ThingDeviceActiveModeEnum.WN -> WnInterceptor()
                ThingDeviceActiveModeEnum.SUB -> SubInterceptor()
                ThingDeviceActiveModeEnum.NB-> NbInterceptor()
                ThingDeviceActiveModeEnum.INFRARED,ThingDeviceActiveModeEnum.GPRS ->InfraredGprsInterceptor()
                ThingDeviceActiveModeEnum.QR -> QrInterceptor()
                ThingDeviceActiveModeEnum.SINGLE_BLE -> BleActivateTask()
                ThingDeviceActiveModeEnum.BLE_WIFI,ThingDeviceActiveModeEnum.MULT_MODE -> BleWifiInterceptor()
                ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE -> MultiModeActivateUseCase()
                ThingDeviceActiveModeEnum.LIGHTNING -> LightningInterceptor()
                ThingDeviceActiveModeEnum.MESH_SUB -> BlueMeshSubActivateUseCase()
                ThingDeviceActiveModeEnum.SIGMESH_SUB ->SigMeshSubInterceptor()
                ThingDeviceActiveModeEnum.GW_ROUTER ->GwRouterInterceptor()
                ThingDeviceActiveModeEnum.FREE_PASS ->FreePassInterceptor()
                ThingDeviceActiveModeEnum.EZ_NO_BIND ->EzNoBindInterceptor()
                ThingDeviceActiveModeEnum.QC_NO_WIFI -> QcNoWifiInterceptor()
                ThingDeviceActiveModeEnum.MULT_BLE -> MultiModeParallelActivator()
                ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> BleWifiBleFirstInterceptor()
                ThingDeviceActiveModeEnum.ZIGBEE_SUB -> ZigbeeSubInterceptor()
                ThingDeviceActiveModeEnum.BLE_CAT1 -> BleCat1Interceptor()
                ThingDeviceActiveModeEnum.VIRTUAL -> VirtualInterceptor()
                ThingDeviceActiveModeEnum.BT_QRCODE -> BtQrcodeInterceptor()
                ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> DirectConnectionInterceptor()
                ThingDeviceActiveModeEnum.BEACON -> BeaconInterceptor()
                else -> BleActivateTask()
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
