/*
 * The model keeps the agent info and two disable flags. Each change to them runs update(), which
 * republishes both LiveData configs. init must run first, because update() publishes nothing until
 * agentInfo is set. A click publishes a RouterEvent that carries the agent's link and the parser's
 * original arguments.
 */
package com.calverex.smart.panel.common.ai

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.common.ai.utils.AICacheUtils
import com.calverex.smart.panel.commons.R
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

/**
 * The AI agents of a panel's product: the floating one (floatProject) and the pull-down list
 * (projectList), each shown unless disabled by the host or by the user's choice; a click on an
 * agent routes to its link with the panel's arguments.
 */
class PanelAIAgentViewModel : ViewModel() {
    /**
     * These holders are private and mutable; they are exposed read-only below, so only this model
     * posts values.
     */
    private val floatingConfig = MutableLiveData<FloatingAgentConfig>()
    private val pullDownConfig = MutableLiveData<PullDownAgentsConfig>()
    private val router = MutableLiveData<RouterEvent>()

    val floatingAgentConfig: LiveData<FloatingAgentConfig> = floatingConfig
    val pullDownAgentsConfig: LiveData<PullDownAgentsConfig> = pullDownConfig
    val routerEvent: LiveData<RouterEvent> = router

    private var parser: MiniAppArgsParser? = null
    private var agentInfo: ProductAIInfoBean? = null
    private var floatingDisabled = false
    /**
     * init does not reset these flags, so they survive a later init call.
     */
    private var pullDownDisabled = false

    fun init(parser: MiniAppArgsParser, agentInfo: ProductAIInfoBean) {
        this.parser = parser
        this.agentInfo = agentInfo
        update()
    }

    fun onFloatingAgentDisabled(disabled: Boolean) {
        floatingDisabled = disabled
        update()
    }

    fun onPullDownAgentDisabled(disabled: Boolean) {
        pullDownDisabled = disabled
        update()
    }

    fun onAIAgentClick(agent: ProductAIAgentInfoBean, floating: Boolean) {
        // An agent without a link produces no router event.
        val link = agent.link ?: return
        // parser is null before init, so a click made then carries null arguments.
        router.value = RouterEvent(link, parser?.originalArgs)
    }

    private fun update() {
        val info = agentInfo ?: return
        val floating = info.floatProject
        // The floating agent is shown only when it is present, not disabled, and allowed by
        // AICacheUtils. Otherwise an empty default config is posted.
        floatingConfig.value = if (floating != null && !floatingDisabled && AICacheUtils.instance.isShowFloating()) {
            FloatingAgentConfig(true, floating)
        } else {
            FloatingAgentConfig()
        }
        val agents = info.projectList
        // The pull-down list needs at least one agent and must not be disabled. Its tip is the
        // localized pull-in string.
        pullDownConfig.value = if (!agents.isNullOrEmpty() && !pullDownDisabled) {
            PullDownAgentsConfig(true, MicroContext.getApplication().getString(R.string.mini_app_pull_in_ai), agents)
        } else {
            PullDownAgentsConfig()
        }
    }
}
