/*
 * Binds a virtual device by product id. start checks relationId, token and pid, then sends an
 * asynchronous request that requires a session. The request's API name and version come from
 * ActivatorNetworkApiVersionManager, and it posts productId and token under gid relationId.
 * VirtualBindCallback handles the String response, and stop destroys the business object and
 * proceeds to the next step.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.ThingApiParams

class VirtualActiveUseCase : BaseActiveUseCase() {

    /**
     * One business object is shared by start and stop, so stop destroys the same one that issued
     * the request.
     */
    private val bridge = ActivatorBusiness()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A relationId of 0 or less, an empty token or an empty pid is reported as
        // INVALID_PARAMETER in VIRTUAL mode, and no request is sent.
        if (builder.relationId <= 0 || TextUtils.isEmpty(builder.token) || TextUtils.isEmpty(builder.pid)) {
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.VIRTUAL
                )
            )
            return
        }

        val relationId = builder.relationId
        val pid = builder.pid
        val token = builder.token
        val callback = VirtualBindCallback(builder, this)
        val business = bridge
        // Virtual bind request; API name and version come from the version manager
        val manager = ActivatorNetworkApiVersionManager
        val params: ThingApiParams = ApiParams(
            manager.virtualBindRequestPair.first,
            manager.virtualBindRequestPair.second
        )
        params.setSessionRequire(true)
        params.putPostData("productId", pid)
        params.putPostData("token", token)
        params.setGid(relationId)
        business.asyncRequest(
            params,
            String::class.java,
            callback
        )
    }

    override fun stop() {
        bridge.onDestroy()
        proceedToNext()
    }
}
