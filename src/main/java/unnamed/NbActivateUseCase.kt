/*
 * Binds an NB device to a relation by sending its uuid in one asynchronous request, then fetches
 * the new device and reports it. start validates the input and sends the request.
 * BindResultListener reads the JSON reply and, when it finds a device id, hands off to
 * QueryDevCallback, which gives the DeviceBean to builder.listener. Each failure along the way
 * becomes an NB error bean. stop destroys the request service and moves on.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONObject

class NbActivateUseCase : BaseActiveUseCase() {


    /**
     * Each use case has its own request service, and stop calls its onDestroy.
     */
    private val requestService: ActivatorBusiness = ActivatorBusiness()

    override fun start(builder: ThingDeviceActiveBuilder) {

        // An empty uuid or a relationId of zero or below reports INVALID_PARAMETER, and no request
        // is sent.
        if (TextUtils.isEmpty(builder.uuid) || builder.relationId <= 0) {
            return builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.NB
                )
            )
        }

        val uuid = builder.uuid
        val relationId = builder.relationId
        // The API name and version come from bindNbRequestPair. The uuid is posted as "hid", the
        // time zone offset is added, and relationId becomes the gid.
        this@NbActivateUseCase.requestService.asyncRequest(ApiParams(
            ActivatorNetworkApiVersionManager.bindNbRequestPair.first,
            ActivatorNetworkApiVersionManager.bindNbRequestPair.second
        ).apply {
            setSessionRequire(true)
            putPostData("hid", uuid)
            putPostData("timeZone", TimeZoneUtils2.getTimeZoneOffset())
            this.setGid(relationId)
        }, String::class.java, BindResultListener(this@NbActivateUseCase, builder))

    }

    override fun stop() {
        logStepInfo("stop")
        requestService.onDestroy()
        proceedToNext()
    }


    internal class BindResultListener(
        private val owner: NbActivateUseCase,
        private val builder: ThingDeviceActiveBuilder
    ) : Business.ResultListener<String> {
        /**
         * A missing response leaves the code and message as empty strings.
         */
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, s: String?) {
            val errorCode = bizResponse?.errorCode ?: ""
            builder.listener.onActiveError(
                buildErrorBean(errorCode, bizResponse?.errorMsg ?: "", ThingDeviceActiveModeEnum.NB)
            )
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, s: String?) {
            val json = JSONObject(bizResult as String)
            // A reply counts as a bind result unless it has both errorCode and errorMsg. For
            // example, {"devId":"d1"} leads to queryDev("d1"), and
            // {"errorCode":"X","errorMsg":"Y"} reports X and Y. A reply with only errorCode takes
            // the first branch and, having no devId, reports "1006".
            if (!json.has("errorCode") || !json.has("errorMsg")) {
                val id = json.optString("devId", "")
                if (!TextUtils.isEmpty(id)) {
                    ThingActivatorDeviceCoreKit.getDataInstance().queryDev(
                        id,
                        QueryDevCallback(owner, builder)
                    )
                } else {
                    // An empty or absent devId is reported with the fixed code "1006" and the
                    // message "data is null".
                    owner.logStep("bindnb --- onError: no id ")
                    builder.listener.onActiveError(
                        buildErrorBean(
                            errCode = "1006",
                            errMsg = "data is null",
                            mode = ThingDeviceActiveModeEnum.NB
                        )
                    )
                }
            } else {
                val errorCode = json.getString("errorCode")
                val errorMsg = json.getString("errorMsg")
                owner.logStep("bindnb --- onError: errorCode = $errorCode  errorMsg = $errorMsg ")
                builder.listener.onActiveError(
                    buildErrorBean(
                        errCode = errorCode,
                        errMsg = errorMsg,
                        mode = ThingDeviceActiveModeEnum.NB
                    )
                )
            }
        }

        internal class QueryDevCallback(
            private val owner: NbActivateUseCase,
            private val builder: ThingDeviceActiveBuilder
        ) : IThingDataCallback<DeviceBean> {
            /**
             * The DeviceBean is passed straight to onActiveSuccess after its name is logged.
             */
            override fun onSuccess(result: DeviceBean) {
                result.run {
                    owner.logStepInfo("queryDev --- onSuccess: deviceBean = $name")
                    builder.listener.onActiveSuccess(this)
                }
            }

            /**
             * A null code or message becomes an empty string in the error bean.
             */
            override fun onError(errCode: String?, errMsg: String?) {
                owner.logStep(
                    "queryDev --- onError: errorCode = $errCode  errorMsg = $errMsg "
                )
                builder.listener.onActiveError(
                    buildErrorBean(
                        errCode = errCode ?: "",
                        errMsg = errMsg ?: "",
                        mode = ThingDeviceActiveModeEnum.NB
                    )
                )
            }


        }
    }
}
