/*
 * Holds scan results in four insertion-ordered maps keyed by id, one map per data type.
 * putScanData files each value by its runtime type. The getters and removeDeviceBean read values
 * back by a scan bean's uniqueId, so that id must match the one used when storing.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDiscovery

object ScanRealDeviceDataDisposeOperator {
        val searchInfoMap: MutableMap<String, SearchDeviceInfoBean> = LinkedHashMap()

        val discoverDataMap: MutableMap<String, Any> = LinkedHashMap()

        val deviceBeanMap: MutableMap<String, Any> = LinkedHashMap()

        val matterDiscoveryMap: MutableMap<String, Any> = LinkedHashMap()

        fun removeDeviceBean(scanDeviceBean: ThingActivatorScanDeviceBean): DeviceBean? {
            // Removing rather than reading makes a pre-paired device usable once. The cast holds
            // for entries added by putScanData, which stores only DeviceBean values in this map.
            return deviceBeanMap.remove(scanDeviceBean.uniqueId) as DeviceBean?
        }

        // Sorts scanned data into the map matching its type, keyed by id
        fun putScanData(data: Any, id: String) {
            when {
                data is SearchDeviceInfoBean -> {
                    searchInfoMap[id] = data
                }
                data is ThingDiscoverDeviceData -> {
                    discoverDataMap[id] = data
                }
                data is DeviceBean -> {
                    deviceBeanMap[id] = data
                }
                data is ThingMatterDiscovery -> {
                    matterDiscoveryMap[id] = data
                }
                else -> {
                   // Values of any other type are logged and not stored anywhere.
                   loge("dont support is type device!!!", "actyy")
                }
            }
        }

        fun removeScanData(id: String) {
            // Drops the id from the search-info, discover-data and device-bean maps.
            logi("ScanRealDeviceDataDisposeOperator remove id = $id")
            searchInfoMap.remove(id)
            discoverDataMap.remove(id)
            deviceBeanMap.remove(id)
        }

        /** The device already paired for this scan result, left in place. */
        fun getDeviceBean(scanDeviceBean: ThingActivatorScanDeviceBean): DeviceBean? = deviceBeanMap[scanDeviceBean.uniqueId] as DeviceBean?

        fun getDiscoverData(scanDeviceBean: ThingActivatorScanDeviceBean): ThingDiscoverDeviceData? = discoverDataMap[scanDeviceBean.uniqueId] as ThingDiscoverDeviceData?
}
