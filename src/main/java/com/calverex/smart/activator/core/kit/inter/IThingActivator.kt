/*
 * Declares the pairing facade's operations. newThingActiveManager returns an IThingActiveManager.
 * The other methods take scanned devices or id lists and return nothing, except
 * changeZigBeeSubToOldModel, which reports its outcome through an IResultCallback.
 */
package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.sdk.api.IResultCallback

/** The pairing facade (ThingActivatorCoreKit.getActiveManager): the engine and the housekeeping around it. */
interface IThingActivator {
    fun newThingActiveManager(): IThingActiveManager

    fun removeSubDevice(mInfo: ThingActivatorScanDeviceBean)

    fun canelLightningDeviceStatus(lightningScanBeans: MutableList<ThingActivatorScanDeviceBean>)

    fun resetDeviceList(uuids: List<String>, devId: List<String>)

    fun changeZigBeeSubToOldModel(mInfos: MutableList<ThingActivatorScanDeviceBean>, iResultCallback: IResultCallback)
}
