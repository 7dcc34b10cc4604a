package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.home.sdk.api.IGwSearchListener
import com.calverex.smart.home.sdk.api.IThingGwSearcher
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The cube camera's gateway search: the first gateway found on the LAN is paired with the camera's
 * token (kept in the use case's activator, which stop ends) and the search ends; its result goes
 * to the builder's listener like the camera's.
 */
class GwSearchListener(
    private val owner: CameraQrCodeActivator,
    private val searcher: IThingGwSearcher,
    private val builder: ThingDeviceActiveBuilder
) : IGwSearchListener {
    /** The gateway's result is told as the camera's (QC mode). */
    private val camera = object : IThingSmartActivatorListener {
        private val qc = CameraQrCodeActivatorListener(owner, builder)

        override fun onActiveSuccess(devResp: DeviceBean) = qc.onActiveSuccess(devResp)

        override fun onError(errorCode: String?, errorMsg: String?) = qc.onError(errorCode, errorMsg)

        override fun onStep(step: String?, data: Any?) {}
    }

    override fun onDevFind(hgwBean: HgwBean?) {
        if (hgwBean == null || owner.activator != null) return
        owner.logStepInfo("cube gateway found: ${hgwBean.gwId}")
        searcher.unRegisterGwSearchListener()
        owner.activator = ThingActivatorDeviceCoreKit.getActivatorInstance().newGwActivator(
            ThingGwActivatorBuilder().setContext(builder.context).setToken(builder.token).setHgwBean(hgwBean)
                .setTimeOut(builder.timeOut).setListener(camera)
        ).also { it.start() }
    }
}
