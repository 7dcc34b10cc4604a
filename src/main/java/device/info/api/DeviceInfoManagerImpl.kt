/*
 * Implements the device info manager by sending ApiParams requests through the DeviceInfoApiNames
 * business object in infoApi. Every request requires a session, and while infoApi is null each
 * method returns without calling its listener. The plain device query and the mesh sub-device
 * query both parse their replies as DeviceInfoBean, using different API names and versions. The
 * Matter query parses its reply as DeviceMatterInfoBean.
 */
package device.info.api

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.info.DeviceMatterInfoBean
import com.calverex.smart.device.info.IDeviceInfoManager

class DeviceInfoManagerImpl: IDeviceInfoManager {

    /**
     * Must be assigned before any query; there is no fallback when it is null.
     */
    var infoApi: DeviceInfoApiNames? = null

    override fun onDestroy() {
        infoApi?.run {
            onDestroy()
        }
    }

    /**
     * Uses version 4.1 of the device get API, keyed only by devId.
     */
    override fun queryDeviceInfo(devId: String, listener: Business.ResultListener<DeviceInfoBean>) {
        infoApi?.run {
           asyncRequest(
                ApiParams(deviceGet, "4.1").apply {
                    isSessionRequire = true
                    putPostData("devId", devId)
                }, DeviceInfoBean::class.java, listener
            )
        }
    }

    override fun queryDeviceMatterInfo(devId: String, listener: Business.ResultListener<DeviceMatterInfoBean>) {
        infoApi?.run {
            asyncRequest(
                ApiParams(matterDeviceAuth, "2.0").apply {
                    isSessionRequire = true
                    putPostData("devId", devId)
                }, DeviceMatterInfoBean::class.java, listener
            )
        }
    }

    /**
     * Sub-devices are identified by their mesh id plus device id, both sent as post data.
     */
    override fun queryMeshSubDeviceInfo(
        meshId: String,
        devId: String,
        listener: Business.ResultListener<DeviceInfoBean>
    ) {
        infoApi?.run {
            asyncRequest(
                ApiParams(subDeviceGet, "2.1").apply {
                    isSessionRequire = true
                    putPostData("meshId", meshId)
                    putPostData("devId", devId)
                }, DeviceInfoBean::class.java, listener
            )
        }
    }

}
