/*
 * onCreateAddOn reads the product id from the binding's arguments and asks AIAgentBusiness for the
 * product's AI info. When the answer has agents, it attaches a single PanelAIAgentFragment under a
 * fixed tag. The attached fragment is kept in a field so that later env property changes can reach
 * it, and onDestroyAddOn drops it. The add-on never holds up the start flow: onEnter proceeds at
 * once and onExit does nothing.
 */
package com.calverex.smart.panel.common.ai

import android.content.res.Configuration
import android.os.Bundle
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

/**
 * The AI agents of a panel (the floating agent and the pull-down list): once the cloud lists agents
 * for the product, a PanelAIAgentFragment joins the host's container. Its dark mode follows the
 * env property "darkMode", else the host's night mode.
 */
class AIAgentAddOnImpl : PanelAddOn {

    companion object {
        /**
         * This is the tag the fragment is attached and looked up under. The find check in
         * onSuccess uses it to stop a second fragment from being attached.
         */
        private const val TAG = "PanelAIAgentFragment"
        const val PROP_DARK_MODE = "darkMode"
    }

    /**
     * Built lazily, so panels without a pid never create the business object.
     */
    private val business: AIAgentBusiness by lazy { AIAgentBusiness() }
    private var fragment: PanelAIAgentFragment? = null

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {
        val pid = MiniAppArgsParser(addOnBinding.arguments).pid
        // Without a product id, no request is sent and no fragment is added.
        if (pid.isNullOrEmpty()) return
        business.getAIInfo(pid, object : Business.ResultListener<ProductAIInfoBean> {
            // A failed request leaves the panel without agents, and nothing retries it.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ProductAIInfoBean?, apiName: String?) {
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ProductAIInfoBean?, apiName: String?) {
                // There is nothing to show when the answer has neither a pull-down list nor a
                // floating agent.
                if (bizResult == null || (bizResult.projectList.isNullOrEmpty() && bizResult.floatProject == null)) return
                if (addOnBinding.find(TAG) != null) return
                val agentFragment = PanelAIAgentFragment.create(addOnBinding.arguments, bizResult)
                // The field is set only when attach succeeds. After a failed attach, darkMode
                // changes have nothing to update.
                if (addOnBinding.attach(agentFragment, TAG)) {
                    fragment = agentFragment
                    // night is true only when the container's night bits equal UI_MODE_NIGHT_YES.
                    // A missing container view gives null, which compares as false.
                    val night = addOnBinding.getContainerView()?.resources?.configuration?.uiMode
                        ?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    // An explicit darkMode property overrides the night mode. For example,
                    // darkMode=false keeps the light look even at night.
                    agentFragment.setDarkMode(if (properties.containsKey(PROP_DARK_MODE)) properties.getBoolean(PROP_DARK_MODE) else night)
                }
            }
        })
    }

    override fun onDestroyAddOn() {
        fragment = null
    }

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        // Proceeds at once, so the next add-on in the start flow starts without waiting.
        startFlow.proceed()
    }

    override fun onExit(addOnBinding: AddOnBinding) {
    }

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) {
        // A null value is passed on as null; any other value must be a Boolean for the cast to
        // succeed.
        if (propKey == PROP_DARK_MODE) fragment?.setDarkMode(propValue as Boolean?)
    }
}
