/*
 * Puts an AI assistant bar into a mini-app host and feeds it route parameters. On creation it gets
 * a Context from the host and asks the AI assistant service for the bar view, then takes one of
 * two paths. In the panel environment it fetches product AI info by pid and adds the bar only when
 * the floating agent's link qualifies. Otherwise it adds the bar at once and observes a UI-extra
 * key, passing each value to the view. The view, the observer and the last observed value are
 * shared fields, and onDestroyAddOn removes the observer before dropping the view.
 */
package com.calverex.smart.panel.common.ai

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppUiStateService
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.view.AIBarParams
import com.calverex.smart.ai.assistant.view.AIBarView
import com.calverex.smart.ai.assistant.view.IAIBarView
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panel.common.api.addon.AIAgentBarAddOn
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

class AIAgentBarAddOnImpl : AIAgentBarAddOn {

    companion object {
        private const val UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS = "ai_agent_bar_params"
    }

    /**
     * Lazy, so the request helper is built only on the first panel lookup.
     */
    private val business: AIAgentBusiness by lazy { AIAgentBusiness() }
    /**
     * The lookup may yield null, and then no bar view is ever created.
     */
    private val aiAssistantEnableService: AIAssistantEnableService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AIAssistantEnableService>(AIAssistantEnableService::class.java.name)
    }
    private val miniAppUiStateService: AbsMiniAppUiStateService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsMiniAppUiStateService>(AbsMiniAppUiStateService::class.java.name)
    }

    private var aiBarView: IAIBarView? = null
    private var miniAppId: String? = null
    private var uiExtraObserver: Observer<Any?>? = null
    /**
     * Holds the last observed UI-extra value until a view exists to receive it; unsubscribing
     * clears it.
     */
    private var latestSubscribedParams: Any? = null

    /**
     * Only deviceId and pid are optional, and each is skipped when the parser returns null; homeId
     * is always written as its string form, and source and agentKey are fixed.
     */
    private fun buildParamsFromBundle(miniAppArgs: Bundle): Map<String, String> {
        val parser = MiniAppArgsParser(miniAppArgs)
        val params = mutableMapOf<String, String>()
        parser.deviceId?.let {
            params["deviceId"] = it
        }
        parser.pid?.let {
            params["pid"] = it
        }
        params["homeId"] = parser.homeId.toString()
        params["source"] = "devicepanel"
        params["agentKey"] = "agent_ai_equipment_management"
        return params
    }

    /**
     * Both the observer callback and view creation call this, so the parameters reach the view
     * whichever of the two comes second; the stored value is cast to AIBarParams.
     */
    private fun applyParamsToViewIfReady() {
        val params = latestSubscribedParams ?: return
        val view = aiBarView ?: return
        view.setAIBarParams(params as AIBarParams)
    }

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
    }

    override fun onExit(addOnBinding: AddOnBinding) {
    }

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {
        createAndAddAIBarView(addOnBinding)
    }

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) {
    }

    override fun onDestroyAddOn() {
        // Runs before the view is dropped, while miniAppId and the observer are still set, because
        // removal needs both.
        unsubscribeAiBarParams()
        aiBarView = null
    }

    private fun createAndAddAIBarView(addOnBinding: AddOnBinding) {
        // A host without a context stops creation here, before miniAppId is set, so a later
        // unsubscribe has nothing to remove.
        val context = getContext(addOnBinding) ?: return
        // Defaults to an empty string, so miniAppId is non-null from here on and
        // subscribeAiBarParams does not stop at its appId check.
        miniAppId = addOnBinding.arguments.getString("miniAppId", "")

        val barView: AIBarView? = aiAssistantEnableService?.getAIBarView(context)
        aiBarView = barView
        barView?.let {
            // In a panel the view is not added here; handleAIAgentsResult adds it later, and a
            // null or empty pid means it is never added.
            if (addOnBinding.env.isPanel) {
                val pid = MiniAppArgsParser(addOnBinding.arguments).pid
                if (!pid.isNullOrEmpty()) {
                    getAIAgentsInfo(pid, addOnBinding)
                }
            } else {
                // aiBarView is already assigned above, so a value delivered during subscription is
                // applied straight away.
                subscribeAiBarParams()
                addOnBinding.addView(it)
                applyParamsToViewIfReady()
            }
        }
    }

    private fun getAIAgentsInfo(pid: String, addOnBinding: AddOnBinding) {
        // Failure passes null into handleAIAgentsResult, which then returns without adding the
        // bar.
        business.getAIInfo(pid, object : Business.ResultListener<ProductAIInfoBean>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ProductAIInfoBean?,
                apiName: String?
            ) {
                handleAIAgentsResult(null, addOnBinding)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ProductAIInfoBean?,
                apiName: String?
            ) {
                handleAIAgentsResult(bizResult, addOnBinding)
            }

        })
    }

    /**
     * Only an AppCompatActivity or Fragment host yields a context; any other host returns null.
     */
    private fun getContext(addOnBinding: AddOnBinding): Context? {
        return when (val host = addOnBinding.getHost()) {
            is AppCompatActivity -> host
            is Fragment -> host.context
            else -> null
        }
    }

    private fun handleAIAgentsResult(aiAgentInfo: ProductAIInfoBean?, addOnBinding: AddOnBinding) {
        if (aiAgentInfo == null) {
            return
        }
        val barView = aiBarView ?: return
        // If projectList is non-empty but floatProject is null, the link is null and nothing is
        // added, so in effect the floating project's link decides.
        if (!aiAgentInfo.projectList.isNullOrEmpty() || aiAgentInfo.floatProject != null) {
            // The bar is only shown when the floating agent links to the AI assistant
            val link = aiAgentInfo.floatProject?.link
            if (link != null && link.contains("://aiAssistant")) {
                addOnBinding.addView(barView as View)
                // Route parameters come from the add-on arguments; this path never starts the
                // UI-extra subscription.
                barView.setAIBarParams(AIBarParams().apply { routeParams = buildParamsFromBundle(addOnBinding.arguments) })
            }
        }
    }

    private fun subscribeAiBarParams() {
        val service = miniAppUiStateService ?: return
        val appId = miniAppId ?: return
        // An existing observer makes repeated calls do nothing, so only one observer is registered
        // at a time.
        if (uiExtraObserver != null) return
        unsubscribeAiBarParams()
        uiExtraObserver = Observer { value ->
            latestSubscribedParams = value
            applyParamsToViewIfReady()
        }
        service.observeUiExtra(appId, UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS, uiExtraObserver)
    }

    private fun unsubscribeAiBarParams() {
        val service = miniAppUiStateService
        val appId = miniAppId
        val observer = uiExtraObserver
        // Removal needs all three values, but the fields below are cleared in every case, so a
        // later subscribe can register again.
        if (service != null && appId != null && observer != null) {
            service.removeUiExtraObserver(appId, UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS, observer)
        }
        uiExtraObserver = null
        latestSubscribedParams = null
    }
}
