/*
 * A singleton that implements the IThingActivator entry points: creating an activation manager,
 * removing or resetting devices, cancelling lightning activations and switching Zigbee sub-devices
 * to the old model. Most methods resolve scan beans to their stored data through
 * ScanRealDeviceDataDisposeOperator and then call an activator obtained from
 * ThingActivatorDeviceCoreKit. The single DeviceProductInfoBusiness held here is used only for its
 * repository, which sends the reset request.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

object ThingActivatorImpl : IThingActivator {
    private val productInfoBusiness = DeviceProductInfoBusiness()

    override fun newThingActiveManager(): IThingActiveManager {
        // Each call returns a new ThingActivatorEngine instead of a shared one.
        return ThingActivatorEngine()
    }

    override fun removeSubDevice(mInfo: ThingActivatorScanDeviceBean) {
        // Nothing happens when removeDeviceBean returns null. The scan data is removed only after
        // the device removal reports success, and errors are ignored, so on failure the scan data
        // stays.
        ScanRealDeviceDataDisposeOperator.removeDeviceBean(mInfo)?.apply {
            ThingActivatorDeviceCoreKit.newDeviceInstance(devId).removeDevice(object :
                IResultCallback {
                override fun onError(code: String, error: String) {
                }

                override fun onSuccess() {
                    ScanRealDeviceDataDisposeOperator.removeScanData(mInfo.uniqueId)
                }
            })
        }
    }

    override fun canelLightningDeviceStatus(lightningScanBeans: MutableList<ThingActivatorScanDeviceBean>) {
        if (!lightningScanBeans.isNullOrEmpty()) {
            // Beans without search info map to null entries, so cancel receives one element per
            // input bean, nulls included.
            val lightningActivators =
                lightningScanBeans.map { ScanRealDeviceDataDisposeOperator.searchInfoMap[it.uniqueId]?.lightningSearchBean }
                    .toList()
            ThingActivatorDeviceCoreKit.getActivatorInstance().newLightningActivator()
                .cancel(lightningActivators)


        }
    }

    override fun resetDeviceList(uuids: List<String>, devId: List<String>) {
        val uuidList = ArrayList<String>()
        try {
            // The token part of each entry sits at characters 2..10
            for (uuid in uuids) {
                // For example, "ab12345678xy" yields "12345678". A uuid shorter than 10 characters
                // makes substring throw, and the catch returns without sending any request, even
                // for the other entries.
                val productId = uuid.substring(2, 10)
                if (!TextUtils.isEmpty(productId)) {
                    uuidList.add(productId)
                }
            }
        } catch (e: Exception) {
            return
        }
        if (uuidList.isNotEmpty()) {
            val business = productInfoBusiness.repository
            val onResetDeviceListenerWithTp = ResetDeviceListener()
            // The endpoint name and version come from resetDeviceRequestPair; tokens and devIds
            // are both posted as JSON arrays.
            val apiParams = ApiParams(
                ActivatorNetworkApiVersionManager.resetDeviceRequestPair.first,
                ActivatorNetworkApiVersionManager.resetDeviceRequestPair.second
            )
            apiParams.putPostData("tokens", JSON.toJSONString(uuidList))
            apiParams.putPostData("devIds", JSON.toJSONString(devId))
            business.asyncRequest(apiParams, String::class.java, onResetDeviceListenerWithTp)
            // Scan data is removed for each devId right after the request is issued, without
            // waiting for its result.
            devId.forEach {
                ScanRealDeviceDataDisposeOperator.removeScanData(it)
            }
        }


    }

    override fun changeZigBeeSubToOldModel(
        mInfos: MutableList<ThingActivatorScanDeviceBean>,
        iResultCallback: IResultCallback
    ) {
        if (mInfos.isNotEmpty()) {
            mInfos.forEach {
                // Beans without discovery data are skipped.
                ScanRealDeviceDataDisposeOperator.getDiscoverData(it)?.apply {
                    // A separate MultiModeActivatorBean with a fixed timeout of 10000 is built for
                    // each bean, and each one gets its own changeZigBeeSubToOldModel call that
                    // shares the same iResultCallback.
                    MultiModeActivatorBean().apply {
                        scanDeviceBean?.let { bean ->
                            uuid = bean.uuid
                            address = bean.address
                            deviceType = bean.deviceType
                            timeout = 10 * 1000
                        } ?: run {
                            loge("scanDevicebean is null")
                            // This skips only the current bean; later beans in mInfos are still
                            // processed.
                            return@forEach
                        }
                        ThingActivatorDeviceCoreKit.getActivator()
                            .newMultiModeActivator()
                            .changeZigBeeSubToOldModel(this, iResultCallback)
                    }
                }
            }

        } else {
            loge("scanDeviceList is null")
        }
    }
}
