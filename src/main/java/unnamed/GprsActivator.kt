package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.ThingApiParams

class GprsActivator : BaseActiveUseCase() {
    val requestHelper: ActivatorBusiness = ActivatorBusiness()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A positive relation id and a non-empty uuid are both required before any request is
        // sent.
        if (builder.getRelationId() <= 0 || TextUtils.isEmpty(builder.getUuid())) {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.GPRS
                )
            )
        } else {
            val builderGetRelationId = builder.getRelationId()
            val uuid = builder.getUuid()
            // The builder's uuid is sent both as the token and as devId.
            val devId = builder.getUuid()
            val bindListener = GprsBindListener(builder, this)
            val business = this.requestHelper.business
            val timeZone = TimeZoneUtil.getTimeZoneId()
            val resultCallback = BindResultCallback(bindListener)
            // The request identifiers come from gprsBindRequestPair; both parts are cast to
            // String.
            val params: ThingApiParams = ApiParams(
                ActivatorNetworkApiVersionManager.gprsBindRequestPair.first as String,
                ActivatorNetworkApiVersionManager.gprsBindRequestPair.second as String
            )
            params.setSessionRequire(true)
            params.putPostData("token", uuid)
            params.putPostData("devId", devId)
            params.putPostData("timeZone", timeZone)
            // The bind request is scoped to the builder's relation id.
            params.setGid(builderGetRelationId)
            business.asyncRequest(params, String::class.java, ResultListenerAdapter(resultCallback))
        }
    }

    override fun stop() {
        // The request helper is destroyed before control passes to the next task.
        this.requestHelper.onDestroy()
        proceedToNext()
    }
}
