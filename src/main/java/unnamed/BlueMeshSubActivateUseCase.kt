/*
 * Adds a batch of discovered devices to the current Bluetooth Mesh network. start() checks the
 * builder and converts each device's cached discovery data into a SearchDeviceBean by parsing its
 * data string as JSON. It then sizes the timeout from the batch size and starts one BlueMesh
 * activator. Per-device results arrive through the activator listener and are forwarded to the
 * builder's listener, and onFinish is passed on through IThingMeshDeviceActiveListener. The
 * meshActivator field is shared with the error callback and stop(), and both of them stop it.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 蓝牙 Mesh 子设备激活（MESH_SUB）步骤。
 * 负责：将发现的设备转换为 SearchDeviceBean，通过 BlueMesh 激活器加入当前 Mesh 网络。
 * 任一设备缺少发现数据时不启动激活。
 * 根据设备数量计算超时：基础 100，超过 5 个后每多 1 个设备增加 15。
 * 在 stop() 中停止 Mesh 激活器。
 */
class BlueMeshSubActivateUseCase : BaseActiveUseCase() {

    /**
     * Null until start() passes validation and builds the activator; stop() and the "103" error
     * branch both stop it through a safe call.
     */
    private var meshActivator: IThingBlueMeshActivator? = null

    private val searchBeans = ArrayList<SearchDeviceBean>()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A null or empty device list, or no current mesh bean, reports INVALID_PARAMETER under
        // MESH_SUB and starts nothing.
        if (builder.meshSearchBeans == null || builder.meshSearchBeans.isEmpty() || builder.currentMeshBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MESH_SUB
                )
            )
            return
        }
        // 将 ThingActivatorScanDeviceBean 转为 SearchDeviceBean
        builder.meshSearchBeans.forEach { bean ->
            val discoverData = ScanRealDeviceDataDisposeOperator.getDiscoverData(bean) ?: run {
                builder.listener.onActiveError(
                    buildErrorBean(
                        ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                        "",
                        ThingDeviceActiveModeEnum.MESH_SUB
                    )
                )
                return
            }
            // The return in the block above is a non-local return from start(). If any bean has no
            // cached data, no activator starts and the listener gets INVALID_PARAMETER. Beans added
            // before it stay in searchBeans.
            val searchDeviceBean = JSON.parseObject(
                discoverData.scanDeviceBean?.data,
                SearchDeviceBean::class.java
            )
            // Each device's discovery data string is parsed with fastjson into a SearchDeviceBean
            // and added in the order of builder.meshSearchBeans.
            searchBeans.add(searchDeviceBean)
        }
        // The timeout is 100 for up to five devices, then 15 more for each extra device: 8 devices
        // give 100 + 3 * 15 = 145, while 5 devices give 100.
        val currentTimeOut = if (searchBeans.size > 5)
            100 + (searchBeans.size - 5) * 15
        else
            100
        // 创建 BlueMesh 激活器并启动
        meshActivator = ThingActivatorDeviceCoreKit.getBlueMeshConfig()
            .newActivator(
                ThingBlueMeshActivatorBuilder()
                    .setSearchDeviceBeans(searchBeans)
                    .setVersion("1.0")
                    .setTimeOut(currentTimeOut)
                    .setBlueMeshBean(builder.currentMeshBean)
                    .setThingBlueMeshActivatorListener(
                        object : IThingBlueMeshActivatorListener {
                            override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                                logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
                                builder.listener.onActiveSuccess(deviceBean)
                            }

                            override fun onError(mac: String, code: String, msg: String) {
                                logStep("onError: mac=$mac,code = $code  msg = $msg ")
                                val errorBean = ThingDeviceActiveErrorBean().apply {
                                    id = mac
                                    errMsg = msg
                                    mode = ThingDeviceActiveModeEnum.MESH_SUB
                                }
                                // Code "103" stops the whole activator and is reported as
                                // BUSINESS_NETWORK_ERROR even when mac is empty, because it is
                                // checked before the empty-mac guard.
                                if (code == "103") {
                                    meshActivator?.stopActivator()
                                    errorBean.errCode =
                                        ThingDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                                    builder.listener.onActiveError(errorBean)
                                    return
                                }
                                // Any other error with an empty mac is dropped without notifying
                                // the listener.
                                if (TextUtils.isEmpty(mac)) return
                                // Code "20019" is remapped to MESH_FAILURE_CAN_RETRY with
                                // isCanRetry set; other codes pass through unchanged with the
                                // bean's default retry flag.
                                if (code == "20019") {
                                    errorBean.errCode =
                                        ThingDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                    errorBean.isCanRetry = true
                                } else {
                                    errorBean.errCode = code
                                }
                                builder.listener.onActiveError(errorBean)
                            }

                            // onFinish is delivered by casting the builder's listener to
                            // IThingMeshDeviceActiveListener, so the listener passed for MESH_SUB
                            // is expected to implement it.
                            override fun onFinish() {
                                (builder.listener as IThingMeshDeviceActiveListener).onFinish()
                            }
                        }
                    )
            )
        meshActivator?.startActivator()
    }

    /**
     * If start() never created an activator, the safe call does nothing here; proceedToNext() is
     * still called.
     */
    override fun stop() {
        logStepInfo("stop")
        meshActivator?.stopActivator()
        proceedToNext()
    }
}
