/*
 * Runs this scanner's part of the shared BLE scan. start builds the scan settings from the run's
 * builder: no repeat filtering, the run's timeout and each BLE scan type the builder lists. It
 * then adds bleScanListener to BleScanDispatcher.scanResponses before starting the scan. stop
 * removes that same listener, and the shared scan ends only when none remain. Each found device is
 * looked up in the cloud before it reaches the run's listener.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.BleScanResponse
import com.calverex.smart.android.ble.api.LeScanSetting
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * The BLE channel of a scan run: joins the shared BLE scan (BleScanDispatcher) with the builder's
 * BLE scan types and hands each device, named by the cloud's product info, to the run's listener.
 */
class BleScanner : BaseScanner() {
    /**
     * Must be set before start, because start dereferences it with !! and throws when it is null.
     */
    var bleScanListener: BleScanListener? = null

    override fun start() {
        val setting = LeScanSetting.Builder().apply {
            setRepeatFilter(false)
            setTimeout(activeBuilder().getMillisTimeout())
            activeBuilder().getBlueToothScanTypeList()?.forEach { addScanType(it) }
        }.build()
        BleScanDispatcher.scanResponses.add(bleScanListener!!)
        if (BleScanDispatcher.bleOperator == null) {
            // The operator is fetched once and kept in the dispatcher, so later scanners reuse it.
            BleScanDispatcher.bleOperator = ThingActivatorDeviceCoreKit.getBleOperator()
        }
        BleScanDispatcher.bleOperator?.startLeScan(setting, BleScanDispatcher.bleScanCallback)
    }

    override fun stop() {
        bleScanListener?.let { BleScanDispatcher.scanResponses.remove(it) }
        // The shared scan stops with its last listener.
        if (BleScanDispatcher.scanResponses.isEmpty()) {
            BleScanDispatcher.bleOperator?.stopLeScan()
        }
    }

    class BleScanListener(val scanner: BleScanner) : BleScanResponse {
        override fun onResult(bean: ScanDeviceBean) {
            // Each BLE result costs one cloud lookup by productId, uuid and mac, and the device is
            // reported only from that lookup's callback.
            ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorDeviceInfo(bean.productId, bean.uuid, bean.mac,
                object : IThingDataCallback<ConfigProductInfoBean> {
                    override fun onSuccess(result: ConfigProductInfoBean?) {
                        // A null lookup result still reports the device, with its advertised name
                        // and no icon; otherwise the cloud's name wins.
                        scanner.listener?.onFoundBlueTooth(ThingDiscoverDeviceData(bean, result?.name ?: bean.name, result?.icon, priorProductId = null))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // A null error code becomes an empty string, and the failure is tagged as
                        // a BLUETOOTH scan failure.
                        scanner.listener?.onFoundError(ThingActivatorScanFailureBean(ThingActivatorScanType.BLUETOOTH, errorCode ?: "", errorMessage))
                    }
                })
        }
    }
}
