/*
 * Fans a single BLE scan callback out to a shared list of responses. Each scan result is forwarded
 * to every registered entry. On scan stop, only entries that also implement ThingBleScanResponse
 * get onScanStop, and then the list is emptied. Each registration therefore lasts for one scan.
 */
package unnamed

import com.calverex.smart.android.ble.IThingBleOperator
import com.calverex.smart.android.ble.api.BleScanResponse
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.api.ThingBleScanResponse
import com.calverex.smart.android.common.utils.L

object BleScanDispatcher {

    var bleOperator: IThingBleOperator? = null
    var scanStartTime: Long = 0
    var scanStopTime: Long = 0
    val scanResponses = ArrayList<BleScanResponse>()
    val bleScanCallback = object : ThingBleScanResponse {
        override fun onResult(scanDeviceBean: ScanDeviceBean) {
            L.d(
                "ThingBlueToothActivatorDeviceCoreKit",
                "scan device onResult: " + scanDeviceBean.toString()
            )
            scanResponses.forEach {
                it.onResult(scanDeviceBean)
            }
        }

        override fun onScanStart() {
            L.d("ThingBlueToothActivatorDeviceCoreKit", "onScanStart")
        }

        override fun onScanStop(msg: String) {
            L.d("ThingBlueToothActivatorDeviceCoreKit", "onScanStop: $msg")
            scanResponses.forEach {
                // Plain BleScanResponse entries have no onScanStop, so they receive results but no
                // stop notice.
                if (it is ThingBleScanResponse) {
                    it.onScanStop(msg)
                }
            }
            // Cleared after the notices, so responses from this scan get no results from the next
            // scan.
            scanResponses.clear()
        }
    }
}
