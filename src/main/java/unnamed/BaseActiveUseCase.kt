/*
 * Runs one device-activation step inside an interceptor chain, with shared helpers for its
 * subclasses. execute stores the request and calls the subclass start with the request's builder.
 * Subclasses call fetchTokenThen to make sure the builder holds an activation token before their
 * work, and proceedToNext to pass the stored request on. When a token must be fetched, a callback
 * writes it back into the builder and then runs the continuation, or reports GET_TOKEN_FAILURE to
 * the builder's listener. Two maps keep the first limit bean and device bean seen per key until
 * clearCache, and the companion builds error and limit beans.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.chains.AbsInterceptor
import com.calverex.smart.activator.core.kit.active.chains.IRequest
import com.calverex.smart.activator.core.kit.active.inter.IDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean

abstract class BaseActiveUseCase : AbsInterceptor(), IDeviceActiveUseCase {

    /**
     * Stays null until execute runs, and proceedToNext does nothing while it is null.
     */
    var request: IRequest? = null

    /**
     * Filled only through cacheLimitBean, which keys by uuid or else id; emptied together with
     * deviceBeans by clearCache.
     */
    val activeLimitBeans: HashMap<String, ThingDeviceActiveLimitBean> = HashMap()
    val deviceBeans: HashMap<String, DeviceBean> = HashMap()

    fun fetchTokenThen(
        builder: ThingDeviceActiveBuilder,
        mode: ThingDeviceActiveModeEnum,
        onTokenReady: () -> Unit
    ) {
        // An empty policy makes getOrCreateToken take the default token request.
        getOrCreateToken(builder, mode, "", onTokenReady)
    }

    fun clearCache() {
        activeLimitBeans.clear()
        deviceBeans.clear()
    }

    override fun execute(request: IRequest) {
        // Stored before start, so proceedToNext, whether called from start or from a later
        // callback, has a request to pass on.
        this.request = request
        start(request.builder)
    }

    fun getOrCreateToken(
        builder: ThingDeviceActiveBuilder,
        mode: ThingDeviceActiveModeEnum,
        policy: String,
        onTokenReady: () -> Unit
    ) {
        val token = builder.token
        val relationId = builder.relationId
        val listener = builder.listener
        logi(msg = "BaseActiveUseCase --- getOrCreateToken --- has Token = ${!TextUtils.isEmpty(token)}")
        // When the builder already holds a token, no request is made and onTokenReady runs at once
        // on the calling thread. Otherwise a non-empty policy selects the request that carries the
        // policy.
        if (TextUtils.isEmpty(token)) {
            if (!TextUtils.isEmpty(policy)) {
                ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(
                    relationId, policy,
                    CustomTokenCallback(listener, this, mode, builder, onTokenReady)
                )
            } else {
                ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(
                    relationId,
                    DefaultTokenCallback(listener, this, mode, builder, onTokenReady)
                )
            }
        } else {
            // Builder token is non-empty here, so the continuation sees the same token a fetched
            // one would have set.
            onTokenReady()
        }
    }

    fun logStep(msg: String) = logi(msg = "activeStep --- $msg", specialTag = javaClass.simpleName)


    /**
     * Caches the limit bean under its uuid, or its id when the uuid is empty.
     *
     * @return false if neither key is set or the key is already cached
     */
    fun cacheLimitBean(bean: ThingDeviceActiveLimitBean): Boolean {
        // Example: uuid "" and id "d1" gives key "d1". When both are empty (or null), the method
        // returns false and nothing is stored.
        var key = bean.uuid
        if (TextUtils.isEmpty(key)) {
            key = bean.id
        }
        if (TextUtils.isEmpty(key)) {
            return false
        }
        // The first bean stored under a key wins: a later bean with the same key is dropped and
        // the caller gets false.
        if (activeLimitBeans.containsKey(key)) {
            return false
        }
        // key cannot be null here, since TextUtils.isEmpty returns true for null and the check
        // above already returned.
        activeLimitBeans[key!!] = bean
        return true
    }

    /**
     * Caches the DeviceBean under its device id.
     *
     * @return false if the device id is already cached
     */
    fun cacheDeviceBean(bean: DeviceBean): Boolean {
        // Duplicate device ids are rejected, so the first DeviceBean cached for an id stays.
        if (deviceBeans.containsKey(bean.devId)) {
            return false
        }
        deviceBeans[bean.devId!!] = bean
        return true
    }

    override fun interrupt() {
        // The subclass stop runs before goNextStop is called.
        stop()
        goNextStop()
    }

    fun proceedToNext() {
        request?.let {
            goNext(it)
        }
    }

    fun logStepError(message: String) {
        loge(msg = "activeStep --- $message", specialTag = javaClass.simpleName)
    }

    fun logStepInfo(message: String) {
        logi(msg = "activeStep --- $message", specialTag = javaClass.simpleName)
    }

    /**
     * Used when a policy is given. Failure or an empty token reports GET_TOKEN_FAILURE with an
     * empty message and never calls onTokenReady. Success stores the token on the builder, so a
     * later getOrCreateToken with the same builder skips the request.
     */
    class CustomTokenCallback(
        private val listener: IThingDeviceActiveListener,
        private val useCase: BaseActiveUseCase,
        private val mode: ThingDeviceActiveModeEnum,
        private val builder: ThingDeviceActiveBuilder,
        private val onTokenReady: () -> Unit
    ) : IThingActivatorGetToken {
        override fun onFailure(errorCode: String?, errorMsg: String?) {
            loge(msg = "onFailure --- errorCode = $errorCode , errorMsg = $errorMsg")
            val bean = buildErrorBean(
                ThingDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, "", mode
            )
            listener.onActiveError(bean)
        }

        override fun onSuccess(token: String?) {
            // A null or empty token counts as a failure, just like onFailure.
            if (TextUtils.isEmpty(token)) {
                loge(msg = "onSuccess --- token is null")
                val bean = buildErrorBean(
                    ThingDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, "", mode
                )
                listener.onActiveError(bean)
                return
            }
            builder.token = token
            onTokenReady()
        }
    }

    /**
     * Used when no policy is given; handles failure, an empty token and success the same way as
     * CustomTokenCallback.
     */
    class DefaultTokenCallback(
        private val listener: IThingDeviceActiveListener,
        private val useCase: BaseActiveUseCase,
        private val mode: ThingDeviceActiveModeEnum,
        private val builder: ThingDeviceActiveBuilder,
        private val onTokenReady: () -> Unit
    ) : IThingActivatorGetToken {

        override fun onFailure(errorCode: String?, errorMsg: String?) {
            loge(msg = "onFailure --- errorCode = $errorCode , errorMsg = $errorMsg")
            val bean = buildErrorBean(
                ThingDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, "", mode
            )
            listener.onActiveError(bean)
        }

        override fun onSuccess(token: String?) {
            if (TextUtils.isEmpty(token)) {
                loge(msg = "onSuccess --- token is null")
                val bean = buildErrorBean(
                    ThingDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, "", mode
                )
                listener.onActiveError(bean)
                return
            }
            builder.token = token
            onTokenReady()
        }

    }

    companion object {
        /**
         * Always marks the error as not retryable. Use createErrorBean when the caller must choose
         * canRetry.
         */
        fun buildErrorBean(
            errCode: String?,
            errMsg: String?,
            mode: ThingDeviceActiveModeEnum,
            id: String? = null
        ): ThingDeviceActiveErrorBean = ThingDeviceActiveErrorBean().apply {
            setErrCode(errCode)
            setErrMsg(errMsg)
            setMode(mode)
            setId(id)
            setCanRetry(false)
        }

        fun createErrorBean(
            errCode: String?,
            errMsg: String?,
            mode: ThingDeviceActiveModeEnum,
            id: String? = null,
            canRetry: Boolean = false
        ): ThingDeviceActiveErrorBean = ThingDeviceActiveErrorBean().apply {
            setErrCode(errCode)
            setErrMsg(errMsg)
            setMode(mode)
            setId(id)
            setCanRetry(canRetry)
        }

        /**
         * Returns null unless the error code is DEVICE_ALREADY_BIND or
         * GUEST_NOT_SUPPORT_STRONG_BIND, or the device relies on the cloud and has both an icon
         * URL and a name. Example: code "OTHER", relyCloud true, empty name gives null.
         */
        fun createLimitBean(
            bean: ConfigErrorBean,
            defaultUuid: String?,
            mode: ThingDeviceActiveModeEnum
        ): ThingDeviceActiveLimitBean? {
            val limitBean = ThingDeviceActiveLimitBean()
            if (bean.relyCloud && !TextUtils.isEmpty(bean.iconUrl) && !TextUtils.isEmpty(bean.name)) {
                limitBean.setRelyCloud(true)
            }
            // Only bind errors or cloud-backed devices produce a limit bean
            if (!TextUtils.equals(
                    bean.errorCode,
                    "DEVICE_ALREADY_BIND"
                ) && !TextUtils.equals(bean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")
            ) {
                if (!limitBean.relyCloud!!) {
                    return null
                }
            }
            limitBean.setErrorCode(bean.errorCode)
            limitBean.setErrorMsg(bean.errorMsg)
            limitBean.setIconUrl(bean.iconUrl)
            limitBean.setId(bean.devId)
            limitBean.setName(bean.name)
            // Falls back to defaultUuid only when bean.uuid is null, not when it is an empty
            // string.
            limitBean.setUuid(bean.uuid ?: defaultUuid)
            limitBean.setMode(mode)
            return limitBean
        }

    }
}
