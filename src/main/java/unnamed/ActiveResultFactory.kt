package unnamed

import com.calverex.smart.sdk.bean.DeviceBean

/** The device a pairing reports: the bean the SDK answered, carrying the uuid it was paired by. */
object ActiveResultFactory {
    fun createSuccessBean(deviceBean: DeviceBean, uuid: String?): DeviceBean {
        if (deviceBean.uuid.isNullOrEmpty()) {
            deviceBean.uuid = uuid
        }
        return deviceBean
    }

    /** A mesh node as the SDK answered it. */
    fun createDeviceBean(deviceBean: DeviceBean): DeviceBean = deviceBean

    /** A gateway paired over the LAN carries the id the LAN search found it under as its uuid. */
    fun attachGatewayId(deviceBean: DeviceBean, gwId: String?): DeviceBean = createSuccessBean(deviceBean, gwId)
}
