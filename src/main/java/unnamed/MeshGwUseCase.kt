/*
 * Activates a mesh gateway over Wi-Fi. start takes a search-device JSON string from the scan
 * bean's discovery data and checks it along with the SSID and the current mesh bean. It then
 * builds a ThingBlueMeshActivatorBuilder and starts a Wi-Fi activator from the core kit. Results
 * come back through an anonymous listener that records each bound device in a local list, so
 * onFinish can report an error when none succeeded before telling the mesh listener it is done.
 * The activator field links start to stop, which stops it and then calls proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.INVALID_PARAMETER
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum.MESH_GW
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 配网网关
 */
class MeshGwUseCase : BaseActiveUseCase() {

    /**
     * Set only after validation passes, so stop has no activator to stop if start returned early
     * or never ran.
     */
    private var activator: IThingBlueMeshActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        var uuid: String? = null
        if (builder.thingActivatorScanDeviceBean != null) {
            val scanDeviceBeanSDKData =
                ScanRealDeviceDataDisposeOperator.getDiscoverData(builder.thingActivatorScanDeviceBean!!)
            // The scan bean's data string serves as the uuid and is later parsed as a
            // SearchDeviceBean JSON object. It stays null when there is no scan bean or no
            // discovery data, and that fails the check below.
            uuid = scanDeviceBeanSDKData?.scanDeviceBean?.data
        }

        //  第一步，校验参数。
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(uuid) || builder.currentMeshBean == null) {
            L.e("MeshGwDeviceActiveUseCase", "meshBean or ssid  is empty!")
            builder.listener.onActiveError(
                buildErrorBean(
                    INVALID_PARAMETER.errorCode,
                    "",
                    MESH_GW
                )
            )
            return
        }

        // 第二步，开始激活
        logStepInfo("")
        val meshBean = builder.currentMeshBean!!
        // Collects the devices that bound successfully during this start call; its size decides
        // whether onFinish reports an error.
        val list = mutableListOf<DeviceBean>()
        val thingBlueMeshActivatorBuilder = ThingBlueMeshActivatorBuilder()
            .setWifiSsid(builder.ssid).setWifiPassword(builder.password).setVersion("2.2")
            .setSearchDeviceBeans(
                mutableListOf(
                    JSON.parseObject(
                        uuid!!,
                        SearchDeviceBean::class.java
                    )
                )
            )
            .setBlueMeshBean(meshBean)
            .setHomeId(builder.relationId)
            .setThingBlueMeshActivatorListener(object : IThingBlueMeshActivatorListener {
                // Per-device errors are only logged here; the overall outcome is judged in
                // onFinish from the success list.
                override fun onError(macAddress: String, errorCode: String, errorMsg: String) {
                    logStep(
                        StringBuilder()
                            .append("mac = ")
                            .append(macAddress)
                            .append(" , code = ")
                            .append(errorCode)
                            .append(",errorMsg = ")
                            .append(errorMsg)
                            .toString()
                    )
                }

                override fun onFinish() {
                    logStepInfo("onFinish")
                    // An empty list means no device bound. For example, a single device that hit
                    // onError leaves the size at 0, which sends error 1006, and onFinish is still
                    // forwarded afterwards.
                    if (list.size == 0) {
                        builder.listener.onActiveError(
                            buildErrorBean(
                                                                "1006",
                                "there is no device bind success",
                                MESH_GW
                            )
                        )
                    }
                    (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                }

                override fun onSuccess(macAddress: String, deviceBean: DeviceBean) {
                    logStepInfo(
                        StringBuilder()
                            .append("onSuccess:")
                            .append("mac = ")
                            .append(macAddress)
                            .append(" , deviceBean = ")
                            .append(deviceBean.name)
                            .toString()
                    )
                    list.add(deviceBean)
                    // Each success is reported right away, so the listener may get several
                    // onActiveSuccess calls before onFinish.
                    builder.listener.onActiveSuccess(deviceBean)
                }
            })

        activator =
            ThingActivatorDeviceCoreKit.getBlueMeshConfig().newWifiActivator(thingBlueMeshActivatorBuilder)
        activator?.startActivator()
    }

    override fun stop() {
        logStepInfo("stop")
        activator?.stopActivator()
        proceedToNext()
    }
}
