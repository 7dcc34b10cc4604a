/*
 * Runs the device panel's side services: add-ons bound to a host screen, privacy-policy and
 * child-certification checks, and one-off panel guides. Add-on lists are shared per environment
 * token in addOnMap, with addOnProperties holding the token's property bundle, while addOnHosts
 * records which lifecycle owner is bound to which token. initPanelAddons must come before
 * findAddOn, changePanelAddonsEnvProperty notifications and destroyPanelAddons for a host. The
 * policy flow starts in notifyPanelCreated, passes through checkPolicyTip and possibly the
 * child-certification lookups, and ends in PanelPolicyTipCallbackImpl. That callback hands an
 * authorize object to the host or starts checkGuide, whose PanelGuider launches an image, video,
 * mini-app or web guide.
 */
package com.calverex.smart.panel.common.service

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.panel.common.ai.AIAgentAddOnImpl
import com.calverex.smart.panel.common.ai.AIAgentBarAddOnImpl
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.PanelGuideSupport
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.panel.common.guide.Navigator
import com.calverex.smart.panel.common.guide.PanelGuideBusiness
import com.calverex.smart.panel.common.guide.PanelGuideImage
import com.calverex.smart.panel.common.guide.PanelGuideResp
import com.calverex.smart.panel.common.guide.PanelImageGuideActivity
import com.calverex.smart.panel.common.guide.PanelVideoGuideActivity
import com.calverex.smart.panel.common.policyAuthorize.ChildSupportInfo
import com.calverex.smart.panel.common.policyAuthorize.DevicePrivatePolicyInfo
import com.calverex.smart.panel.common.policyAuthorize.PanelPolicyAgreeInfo
import com.calverex.smart.panel.common.policyAuthorize.PanelPolicyBusiness
import com.calverex.smart.panel.common.policyAuthorize.ParentAuthorizeInfo
import com.calverex.smart.panel.common.policyAuthorize.PolicyAuthorizeFragment
import com.calverex.smart.panel.common.policyAuthorize.utils.VerifyExpireTimeHelper
import com.calverex.smart.panel.common.risk.RiskTipAddOnImpl
import com.calverex.smart.panel.commons.R
import com.calverex.smart.thingmodule_annotation.ThingService

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.WeakHashMap

@ThingService("com.calverex.smart.panel.common.api.PanelCommonService")
class PanelCommonServiceImpl : PanelCommonService() {
    /**
     * Resolved lazily from PluginManager and may be null, so the session id read through it can be
     * null as well.
     */
    private val userPlugin by lazy { PluginManager.service(IThingUserPlugin::class.java) }
    /**
     * Maps an environment token to the add-on instances shared by every host bound with that
     * token.
     */
    private val addOnMap = mutableMapOf<Any, List<PanelAddOn>>()
    /**
     * Holds one property bundle per environment token. It is handed to each add-on's onCreateAddOn
     * and updated in place by changePanelAddonsEnvProperty.
     */
    private val addOnProperties = mutableMapOf<Any, Bundle>()
    /**
     * Weak keys keep a host from being held alive by this map. Its values are also counted in
     * destroyPanelAddons to tell whether any host still uses a token.
     */
    private val addOnHosts = WeakHashMap<LifecycleOwner, AddOnBinding>()

    private val guideBusiness = PanelGuideBusiness()
    private val policyBusiness = PanelPolicyBusiness()

    companion object {
        private const val TAG = "PanelCommonService"
        // Combined with a pid by keyFor to form the preferences key that stores the session id in
        // use when that product's guide was last started.
        private const val KEY_PANEL_GUIDE_SHOWN = "panel_guide_"
    }

    /**
     * Looks up whether the product needs child certification and goes on to getChildCertification
     * only when isChildCertification is true. A failure, a null result or a false flag ends the
     * flow with no callback.
     */
    private fun checkChildCertification(
        deviceId: String,
        pid: String,
        callback: PanelPolicyTipCallback,
    ) {
        policyBusiness.isSupportChildCertification(pid,
            object : Business.ResultListener<ChildSupportInfo> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ChildSupportInfo?,
                    apiName: String?,
                ) {
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ChildSupportInfo?,
                    apiName: String?,
                ) {
                    bizResult?.let {
                        val mIsChildCertification = it.isChildCertification == true
                        if (mIsChildCertification) {
                            getChildCertification(deviceId, pid, callback)
                        }
                    }
                }
            })
    }

    /**
     * First step of the policy flow. An agreeResult of 0 with a non-empty code list leads to
     * loading the policy texts, and 1 leads to the child-certification check. Any other value, or
     * an empty code list, produces no callback.
     */
    private fun checkPolicyTip(
        deviceId: String,
        pid: String,
        callback: PanelPolicyTipCallback,
    ) {
        policyBusiness.getDeviceAgreeRecord(deviceId, pid,
            object : Business.ResultListener<PanelPolicyAgreeInfo> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: PanelPolicyAgreeInfo?,
                    apiName: String?,
                ) {
                    L.e(TAG, "checkPolicyTip failed: ${bizResponse?.errorCode}, ${bizResponse?.errorMsg}")
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: PanelPolicyAgreeInfo?,
                    apiName: String?,
                ) {
                    bizResult?.let {
                        // This return leaves onSuccess, because let is inline, so a missing
                        // agreeResult stops the whole check.
                        val agreeResult = it.agreeResult ?: return
                        val agreementCodeList = it.agreementCodeList
                        if (agreeResult == 0 && agreementCodeList?.isNotEmpty() == true) {
                            getDevicePrivatePolicyList(deviceId, pid, agreementCodeList, callback)
                        } else if (it.agreeResult == 1) {
                            checkChildCertification(deviceId, pid, callback)
                        }
                    }
                }
            })
    }

    /**
     * Required add-ons come first in the result, followed by the optional ones.
     */
    private fun createAddOnList(env: AddOnEnv): List<PanelAddOn> {
        val mandatoryAddOns = createRequiredAddOnList(env)
        val optionalAddOns = createFilterableAddOnList(env)
        return mandatoryAddOns + optionalAddOns
    }

    /**
     * These add-ons are the only ones that the type-restricted initPanelAddons overload filters;
     * environments other than RnApp and MiniApp get none.
     */
    private fun createFilterableAddOnList(env: AddOnEnv): List<PanelAddOn> {
        return when (env) {
            is AddOnEnv.RnApp -> {
                listOf(
                    AIAgentAddOnImpl(),
                    AIAgentBarAddOnImpl(),
                )
            }

            is AddOnEnv.MiniApp -> {
                listOf(
                    AIAgentAddOnImpl(),
                    AIAgentBarAddOnImpl(),
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Returns null when the response is missing or shouldTrigger rejects it, and checkGuide passes
     * that null on to its callback.
     */
    private fun createPanelGuider(pid: String, resp: PanelGuideResp?): PanelGuider? {
        L.d(TAG, "createPanelGuider: pid=$pid, resp=$resp")
        return when {
            resp != null && resp.shouldTrigger(pid) -> {
                PanelGuiderImpl(pid, resp)
            }

            else -> null
        }
    }

    /**
     * These add-ons are kept by both initPanelAddons overloads no matter which types are
     * requested.
     */
    private fun createRequiredAddOnList(env: AddOnEnv): List<PanelAddOn> {
        return when (env) {
            is AddOnEnv.RnApp -> {
                listOf(
                    RiskTipAddOnImpl(),
                )
            }

            is AddOnEnv.MiniApp -> {
                listOf(
                    RiskTipAddOnImpl(),
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Decides between asking for certification and going on to the guide. A non-zero
     * authorizeResult goes to the guide check unless verifyType is 2 and the expiry time has
     * passed. A zero result or a null body asks for certification. A failed request produces no
     * callback. The authorize object carries no policy list on these paths.
     */
    private fun getChildCertification(
        deviceId: String,
        pid: String,
        callback: PanelPolicyTipCallback,
    ) {
        policyBusiness.getChildCertification(object : Business.ResultListener<ParentAuthorizeInfo> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ParentAuthorizeInfo?,
                apiName: String?,
            ) {
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ParentAuthorizeInfo?,
                apiName: String?,
            ) {
                // A null bizResult fails this test and so falls into the branch that asks for
                // certification.
                if (bizResult != null && bizResult.authorizeResult != 0) {
                    if (bizResult.verifyType == 2 && VerifyExpireTimeHelper.isExpired(bizResult.expireTime)) {
                        callback.onPanelPolicyTipResult(
                            deviceId,
                            pid,
                            isNeedAuthorize = false,
                            isNeedCertificate = true,
                            isNeedCheckGuide = null,
                            authorize = PanelPolicyAuthorizeImpl(deviceId, pid, null)
                        )
                    } else {
                        callback.onPanelPolicyTipResult(
                            deviceId,
                            pid,
                            isNeedAuthorize = null,
                            isNeedCertificate = null,
                            isNeedCheckGuide = true,
                            authorize = PanelPolicyAuthorizeImpl(deviceId, pid, null)
                        )
                    }
                } else {
                    callback.onPanelPolicyTipResult(
                        deviceId,
                        pid,
                        isNeedAuthorize = false,
                        isNeedCertificate = true,
                        isNeedCheckGuide = null,
                        authorize = PanelPolicyAuthorizeImpl(deviceId, pid, null)
                    )
                }
            }
        })
    }

    /**
     * Loads the policy texts for the codes that are not yet agreed and offers them for
     * authorization. If the request fails, or no entry survives the filter, no callback is made.
     */
    private fun getDevicePrivatePolicyList(
        deviceId: String,
        pid: String,
        agreementCodeList: List<String?>?,
        callback: PanelPolicyTipCallback,
    ) {
        policyBusiness.getDevicePrivatePolicyList(pid, agreementCodeList,
            object : Business.ResultListener<ArrayList<DevicePrivatePolicyInfo>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<DevicePrivatePolicyInfo>?,
                    apiName: String?,
                ) {
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<DevicePrivatePolicyInfo>?,
                    apiName: String?,
                ) {
                    bizResult?.let {
                        // Entries missing a title, code or version are dropped. For example, three
                        // entries where one has an empty version leave two to show.
                        val validDevicePrivatePolicyList = it.filter { item ->
                            !item.title.isNullOrEmpty() && !item.agreementCode.isNullOrEmpty() && !item.version.isNullOrEmpty()
                        }
                        if (validDevicePrivatePolicyList.isNotEmpty()) {
                            callback.onPanelPolicyTipResult(
                                deviceId,
                                pid,
                                isNeedAuthorize = true,
                                isNeedCertificate = null,
                                isNeedCheckGuide = null,
                                authorize = PanelPolicyAuthorizeImpl(
                                    deviceId,
                                    pid,
                                    ArrayList(validDevicePrivatePolicyList)
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * Yields null when the user plugin, the user instance or the user is missing.
     */
    private fun getUserSessionId(): String? {
        return userPlugin?.userInstance?.user?.sid
    }

    /**
     * Binds a host to the add-ons of env.token and starts them. Add-ons are created only once per
     * class for each token, while every successful bind runs the start flow. It returns the
     * token's full list, or null when the host type is not accepted or the host is already bound.
     */
    private fun initPanelAddonsInternal(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int,
        addOnCreator: () -> List<PanelAddOn>,
    ): List<PanelAddOn>? {
        // 只接受 AppCompatActivity 和 Fragment 类型
        if (host !is AppCompatActivity && host !is Fragment) {
            return null
        }
        // Returns null without binding when the host is already a key of addOnHosts.
        if (addOnHosts.containsKey(host)) {
            return null
        }

        // The binding is stored before any add-on is created or started.
        val addOnHost = AddOnBinding(host, env, args, containerId)
        addOnHosts[host] = addOnHost

        var addOns = addOnMap[env.token]
        // The creator runs on every bind. Instances whose class is already present for the token
        // are dropped without onCreateAddOn ever being called on them.
        val newAddOns = addOnCreator()
        // If properties were set for this token before any add-on existed, they are already in
        // this bundle when the add-ons are created.
        val properties = addOnProperties.getOrPut(env.token) { Bundle() }
        if (!addOns.isNullOrEmpty()) {
            // Only add-ons whose class is not yet bound to this token are created
            val pendingAdd = newAddOns.filter { newAddOn ->
                addOns.none { it::class == newAddOn::class }
            }
            if (pendingAdd.isNotEmpty()) {
                pendingAdd.forEach { it.onCreateAddOn(addOnHost, properties) }
                // List plus builds a new list, so the map entry is replaced rather than changed in
                // place.
                addOns += pendingAdd
                addOnMap[env.token] = addOns
            }
        } else {
            // Marks the host that created the token's add-ons. A later host sharing the token
            // keeps the default value.
            addOnHost.firstBinding = true
            newAddOns.forEach { it.onCreateAddOn(addOnHost, properties) }
            addOns = newAddOns
            addOnMap[env.token] = addOns
        }
        // The start flow gets the token's whole list, including add-ons created for earlier hosts.
        AddOnStartFlow(addOnHost, addOns).proceed()
        return addOns
    }

    private fun keyFor(pid: String): String {
        return KEY_PANEL_GUIDE_SHOWN + pid
    }

    /**
     * The kk pattern reads hours from 1 to 24. A parse failure or a null result gives 0, which
     * shouldTrigger treats as a missing bound.
     */
    private fun parseTimestamp(timestamp: String): Long {
        return try {
            SimpleDateFormat(
                "yyyy-MM-dd kk:mm:ss",
                MicroContext.getApplication().resources.configuration.locale
            ).parse(timestamp)?.time ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Trigger type 0 fires when the current session id differs from the one stored when the guide
     * last started. Type 1 fires only inside an inclusive time window. Any other type, or isShow
     * being false, never fires.
     */
    private fun PanelGuideResp.shouldTrigger(pid: String): Boolean {
        if (!isShow) return false

        when (this.triggerType) {
            0 -> {
                val key = keyFor(pid)
                val storedSessionId = PreferencesUtil.getString(key)
                val currentSessionId = getUserSessionId()
                L.d(TAG, "Trigger First -> $currentSessionId : $storedSessionId")
                // Once startGuide stores the current session id, this stays false for the same pid
                // until the session id changes.
                return currentSessionId != storedSessionId
            }

            1 -> {
                val start = this.triggerStartTime?.let { parseTimestamp(it) } ?: 0L
                val end = this.triggerEndTime?.let { parseTimestamp(it) } ?: 0L
                // Both bounds must parse to a positive time. A missing or unparseable start or end
                // disables the period trigger completely.
                if (start > 0 && end > 0) {
                    val now = System.currentTimeMillis()
                    L.d(TAG, "Trigger Period -> $now" + " in? ($start, $end)")
                    // The range is inclusive, so a now equal to start or to end still triggers.
                    return now in start..end
                }
                return false
            }

            else -> return false
        }
    }

    /**
     * Stores a property for a token and tells that token's add-ons about it. Values stored before
     * any add-on exists are still picked up later through the shared bundle.
     */
    override fun changePanelAddonsEnvProperty(envToken: Any, propKey: String, propValue: Any) {
        // check throws IllegalStateException when called off the main thread, before anything is
        // stored.
        check(Looper.getMainLooper().thread == Thread.currentThread())
        val properties = addOnProperties.getOrPut(envToken) { Bundle() }

        when (propValue) {
            is Boolean -> properties.putBoolean(propKey, propValue)
            is String -> properties.putString(propKey, propValue)
            is Int -> properties.putInt(propKey, propValue)
            is Long -> properties.putLong(propKey, propValue)
            is Float -> properties.putFloat(propKey, propValue)
            is Double -> properties.putDouble(propKey, propValue)
            is Bundle -> properties.putBundle(propKey, propValue)
            else -> return
        }

        // When no add-ons are bound to the token, the value is only stored.
        addOnMap[envToken]?.forEach { it.onEnvPropertiesChanged(propKey, propValue) }
    }

    /**
     * Queries the guide configuration and calls the callback exactly once, with a guider or with
     * null on failure or when shouldTrigger is false.
     */
    override fun checkGuide(deviceId: String, pid: String, callback: PanelGuideCallback) {
        L.i(TAG, "checkGuide")
        guideBusiness.queryPanelGuide(deviceId, pid,
            object : Business.ResultListener<PanelGuideResp> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: PanelGuideResp?,
                    apiName: String?,
                ) {
                    // Only logs; a null result still reaches createPanelGuider, which returns
                    // null.
                    bizResult?.let {
                        L.i(TAG, "Check panel guide success")
                    }
                    val guider = createPanelGuider(pid, bizResult)
                    L.i(TAG, "onPanelGuideResult")
                    callback.onPanelGuideResult(deviceId, pid, guider)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: PanelGuideResp?,
                    apiName: String?,
                ) {
                    L.e(TAG, "Check panel guide failed: ${bizResponse?.errorCode}, ${bizResponse?.errorMsg}")
                    callback.onPanelGuideResult(deviceId, pid, null)
                }
            })
    }

    /**
     * Unbinds a host and reference-counts the token. For example, with two hosts on token T, the
     * first destroy calls only onExit and leaves one binding. The second finds none left and also
     * calls onDestroyAddOn and drops T's list. An unknown host does nothing.
     */
    override fun destroyPanelAddons(host: LifecycleOwner) {
        // The host is removed before counting, so the count covers only the other hosts.
        val addOnHost = addOnHosts.remove(host) ?: return
        val addOns = addOnMap[addOnHost.env.token] ?: return
        addOns.forEach { it.onExit(addOnHost) }
        val referenceCount = addOnHosts.values.count { it.env.token == addOnHost.env.token }
        if (referenceCount == 0) {
            addOns.forEach { it.onDestroyAddOn() }
            addOnMap.remove(addOnHost.env.token)
        }
    }

    /**
     * Resolves the host's token and searches that token's list. It returns null for a host that is
     * not bound.
     */
    override fun <T : PanelAddOn> findAddOn(host: LifecycleOwner, addOnType: Class<T>): T? {
        val addOnHost = addOnHosts[host] ?: return null
        return findAddOn(addOnHost.env.token, addOnType)
    }

    /**
     * Returns the first add-on that is an instance of the type, subclasses included. Class.cast of
     * null gives null when none matches.
     */
    override fun <T : PanelAddOn> findAddOn(token: Any, addOnType: Class<T>): T? {
        val addOns = addOnMap[token] ?: return null
        return addOnType.cast(addOns.firstOrNull { addOnType.isInstance(it) })
    }

    /**
     * Behaves the same as findAddOn with a host: it looks up the binding and then searches the
     * token's list.
     */
    override fun <T : PanelAddOn> findAddOnByLifecycle(
        host: LifecycleOwner,
        addOnType: Class<T>,
    ): T? {
        val addOnHost = addOnHosts[host] ?: return null
        return findAddOn(addOnHost.env.token, addOnType)
    }

    /**
     * Binds the host with every add-on known for the environment.
     */
    override fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int,
    ): List<PanelAddOn>? {
        return initPanelAddonsInternal(host, env, args, containerId) {
            createAddOnList(env)
        }
    }

    /**
     * Required add-ons are always kept, and optional ones only when they are an instance of a
     * listed type. For example, on RnApp with addOnTypes [AIAgentBarAddOnImpl] the creator yields
     * RiskTip and AIAgentBar.
     */
    override fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int,
        addOnTypes: List<Class<out PanelAddOn>>,
    ): List<PanelAddOn>? {
        return initPanelAddonsInternal(host, env, args, containerId) {
            createRequiredAddOnList(env) + createFilterableAddOnList(env).filter { addOn ->
                addOnTypes.any { it.isInstance(addOn) }
            }
        }
    }

    /**
     * Starts the policy check when the panel host reaches onCreate. An observer added after that
     * point still gets onCreate, because lifecycle observers are brought up to the current state.
     * A null device id or product id skips the check.
     */
    override fun notifyPanelCreated(panelHost: PanelGuideSupport) {
        panelHost.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                panelHost.provideDeviceId()?.let { deviceId ->
                    panelHost.provideProductId()?.let { pid ->
                        checkPolicyTip(
                            deviceId,
                            pid,
                            PanelPolicyTipCallbackImpl(panelHost)
                        )
                    }
                }
            }
        })
    }

    /**
     * Opens the guide described by the response. A guide type of 0 means images, 1 video, 2 or 3 a
     * mini app, and 4 a web page. Any other type opens nothing and returns false.
     */
    inner class PanelGuiderImpl(
        private val pid: String,
        private val resp: PanelGuideResp,
    ) : PanelGuider {
        override fun startGuide(activity: Activity): Boolean {
            var hasStarted = false

            when (resp.type) {
                0 -> {
                    val imageItemVo = resp.imageItemVo
                    val images = ArrayList<PanelGuideImage>()

                    // Entries without an image URL are skipped, and if none remain, no activity
                    // starts.
                    imageItemVo?.forEach { imageResp ->
                        imageResp.imageUrl?.let {
                            images.add(PanelGuideImage(it, imageResp.clickUrl, imageResp.h5Url))
                        }
                    }

                    if (images.isNotEmpty()) {
                        // A screenType of 1 selects full screen, and any other value does not.
                        val isFullScreen = resp.screenType == 1
                        activity.startActivity(
                            PanelImageGuideActivity.createIntent(
                                activity,
                                this.pid,
                                images,
                                isFullScreen
                            )
                        )
                        hasStarted = true
                    }
                }

                1 -> {
                    val videoUrl = resp.videoUrl
                    val clickH5Url = resp.videoClickH5Url
                    // A blank H5 click URL means the native click URL is passed instead. The final
                    // argument tells the activity which kind of URL it received.
                    val isNativeEvent = clickH5Url.isNullOrBlank()
                    val finalVideoClickUrl = if (isNativeEvent)
                        resp.videoClickUrl
                    else
                        resp.videoClickH5Url

                    if (!videoUrl.isNullOrEmpty()) {
                        val isFullScreen = resp.screenType == 1

                        activity.startActivity(
                            PanelVideoGuideActivity.createIntent(
                                activity,
                                this.pid,
                                videoUrl,
                                finalVideoClickUrl,
                                isFullScreen, // 使用 isFullScreen
                                !isNativeEvent
                            )
                        )
                        hasStarted = true
                    }
                }

                2, 3 -> {
                    val url = resp.miniProUrl
                    if (!url.isNullOrEmpty()) {
                        // The result depends on whether Navigator reports the navigation as
                        // started.
                        hasStarted = Navigator.navigateToMiniApp(activity, resp.miniProUrl)
                    }
                }

                4 -> {
                    val url = resp.h5Url

                    if (!url.isNullOrEmpty()) {
                        hasStarted = Navigator.navigateToWeb(activity, resp.h5Url)
                    }
                }
            }

            // Storing the session id here is what stops trigger type 0 from firing again in the
            // same session. An empty string is stored when there is no session.
            if (hasStarted) {
                PreferencesUtil.set(keyFor(this.pid), getUserSessionId() ?: "")
            }
            return hasStarted
        }
    }

    /**
     * Hands the host the actions for the policy and certification dialogs. The list is set only on
     * the policy-authorization path and is null for certification.
     */
    inner class PanelPolicyAuthorizeImpl(
        private val devId: String,
        private val pid: String,
        private val resp: ArrayList<DevicePrivatePolicyInfo>?,
    ) : PanelPolicyAuthorize {
        /**
         * Runs the outer checkGuide with a callback that holds the host only weakly.
         */
        override fun checkGuide(deviceId: String, pid: String, panelHost: PanelGuideSupport) {
            this@PanelCommonServiceImpl.checkGuide(deviceId, pid,
                PanelGuideCallbackImpl(panelHost))
        }

        /**
         * Removes the dialog fragment found by the shared tag. commitAllowingStateLoss lets this
         * run even after the activity state has been saved.
         */
        override fun closeAuthorizeDialog(activity: Activity) {
            if (activity is FragmentActivity) {
                if (activity.isFinishing || activity.isDestroyed) return
                val authorizeFragment = activity.supportFragmentManager
                    .findFragmentByTag("policyAuthorizeFragment")
                if (authorizeFragment is PolicyAuthorizeFragment) {
                    val fragmentManager = activity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.remove(authorizeFragment)
                    transaction.commitAllowingStateLoss()
                }
            }
        }

        /**
         * Passes back presses on to the dialog fragment when one with the shared tag is present.
         */
        override fun onBackPress(activity: Activity) {
            if (activity is FragmentActivity) {
                val fragment = activity.supportFragmentManager.findFragmentByTag("policyAuthorizeFragment")
                if (fragment is PolicyAuthorizeFragment) {
                    fragment.handleBackPressed()
                }
            }
        }

        /**
         * Adds a full-size FrameLayout with a fixed id over the content view and places the dialog
         * fragment inside it. The shared tag lets closeAuthorizeDialog and onBackPress find it. A
         * dialogType of 0 selects policy authorization. As a FragmentTransaction, commit throws if
         * called after the activity state was saved. Non-FragmentActivity hosts are ignored.
         */
        override fun startAiPolicyAuthorize(activity: Activity) {
            if (activity is FragmentActivity) {
                val container = activity.findViewById<ViewGroup>(android.R.id.content)
                val dialogView = FrameLayout(activity)
                val customId = R.id.policyAuthorizeDialog
                dialogView.id = customId
                dialogView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                container.addView(dialogView)
                val dialogFragment = PolicyAuthorizeFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("policyList", resp)
                bundle.putString("devId", devId)
                bundle.putString("pid", pid)
                bundle.putInt("dialogType", 0)
                dialogFragment.arguments = bundle
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.add(customId, dialogFragment, "policyAuthorizeFragment")
                transaction.commit()
            }
        }

        /**
         * Same setup as startAiPolicyAuthorize, but dialogType 1 selects child certification. The
         * list argument is null on the paths that create this authorize object.
         */
        override fun startChildCertification(activity: Activity) {
            if (activity is FragmentActivity) {
                val container = activity.findViewById<ViewGroup>(android.R.id.content)
                val dialogView = FrameLayout(activity)
                val customId = R.id.policyAuthorizeDialog
                dialogView.id = customId
                dialogView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                container.addView(dialogView)
                val dialogFragment = PolicyAuthorizeFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("policyList", resp)
                bundle.putString("devId", devId)
                bundle.putString("pid", pid)
                bundle.putInt("dialogType", 1)
                dialogFragment.arguments = bundle
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.add(customId, dialogFragment, "policyAuthorizeFragment")
                transaction.commit()
            }
        }
    }

    /**
     * Holds the host weakly and passes on only a non-null guide, and only to a host that is still
     * alive and not DESTROYED.
     */
    class PanelGuideCallbackImpl(panelHost: PanelGuideSupport) : PanelGuideCallback {
        private val panelHostRef = WeakReference(panelHost)

        @MainThread
        override fun onPanelGuideResult(deviceId: String, pid: String, guide: PanelGuider?) {
            panelHostRef.get()?.let {
                val panelHostIsDestroyed =
                    it.lifecycle.currentState == Lifecycle.State.DESTROYED
                if (guide != null && !panelHostIsDestroyed) {
                    it.onPanelGuideAvailable(deviceId, pid, guide)
                }
            }
        }
    }

    /**
     * An inner class because it calls the outer checkGuide. It holds the host weakly and drops
     * results once the host is gone or DESTROYED.
     */
    inner class PanelPolicyTipCallbackImpl(panelHost: PanelGuideSupport) :
        PanelPolicyTipCallback {
        private val panelHostRef = WeakReference(panelHost)

        @MainThread
        override fun onPanelPolicyTipResult(
            deviceId: String,
            pid: String,
            isNeedAuthorize: Boolean?,
            isNeedCertificate: Boolean?,
            isNeedCheckGuide: Boolean?,
            authorize: PanelPolicyAuthorize?,
        ) {
            panelHostRef.get()?.let { panelHost ->
                if (panelHost.lifecycle.currentState == Lifecycle.State.DESTROYED) return

                if (isNeedCertificate == false && isNeedAuthorize == false) {
                    checkGuide(deviceId, pid, PanelGuideCallbackImpl(panelHost))
                } else {
                    // Authorization wins over certification, which wins over the guide check. A
                    // needed step with a null authorize object shows nothing.
                    if (isNeedAuthorize == true) {
                        authorize?.run {
                            panelHost.onPanelPolicyAgreeAvailable(deviceId, pid, this)
                        }
                    } else if (isNeedCertificate == true) {
                        authorize?.run {
                            panelHost.onPanelChildCertificationAvailable(deviceId, pid, this)
                        }
                    } else if (isNeedCheckGuide == true) {
                        L.i(TAG, "isNeedCheckGuide")
                        checkGuide(deviceId, pid, PanelGuideCallbackImpl(panelHost))
                    }
                }
            }

        }
    }
}
