/*
 * Implements AIAssistantEnableService under the interface's name given in @ThingService. Every way
 * into the assistant goes through UrlRouter to the same route, AI_ASSISTANT_URL. The page calls
 * pass the source number in the bundle, the bar view passes its route parameters as string extras,
 * and goToAIExperiencePage passes nothing. Both support checks always answer true, and the
 * edit-mode, local-card, refresh and statistics hooks do nothing.
 */
package com.calverex.smart.ai.assistant.service

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.data.AIBarSupportSource
import com.calverex.smart.ai.assistant.view.AIBarParams
import com.calverex.smart.ai.assistant.view.AIBarView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * The AI assistant as the panels reach it: its bar (a line that opens the assistant page with the
 * bar's route parameters) and the page's route. The assistant itself (a separate BizBundle) is
 * not in this build; its page is the "aiAssistant" route target.
 */
@ThingService("com.calverex.smart.ai.assistant.api.AIAssistantEnableService")
class AIAssistantEnableServiceImpl : AIAssistantEnableService() {

    override fun enableAssistant(): Boolean = true

    override fun enableNGAssistant(): Boolean = false

    override fun goToAIAssistantPage(source: Int) = goToAIAssistantPageWithContext(source, null)

    override fun goToAIAssistantPageWithContext(source: Int, context: Context?) {
        // Without a caller's context the application context starts the route, so
        // goToAIAssistantPage works from places that hold no Activity.
        UrlRouter.execute(UrlRouter.makeBuilder(context ?: MicroContext.getApplication(), AI_ASSISTANT_URL,
            Bundle().apply { putInt("source", source) }))
    }

    override fun injectEditModeObserver(lifecycleOwner: LifecycleOwner) {
    }

    @Deprecated(message = "Deprecated local card")
    override fun injectLocalAiAssistant(list: ArrayList<HomeCardData>) {
    }

    override fun getAIBarView(context: Context): AIBarView = AssistantBarView(context)

    override fun getAIBarViewHeight(context: Context): Int = getAIBarHeight(context)

    @Deprecated(message = "use isSupportAIBarView(source: AIBarSupportSource) instead")
    override fun isSupportAIBarView(miniAppId: String): Boolean = true

    override fun isSupportAIBarView(source: AIBarSupportSource): Boolean = true

    @Deprecated(message = "use notifyRefreshAction(guideType: String? = null, bizSource: Int? = null) instead")
    override fun notifyRefreshAction(guideType: String?) {
    }

    override fun notifyRefreshAction(guideType: String?, bizSource: Int?) {
    }

    override fun goToAIExperiencePage(context: Context) {
        UrlRouter.execute(context, AI_ASSISTANT_URL)
    }

    override fun statEvent(eventId: String, businessEventType: String, params: Map<String, Any>) {
    }

    /** A line that opens the assistant with the route parameters it was given. */
    class AssistantBarView(context: Context) : AIBarView(context) {
        /**
         * Replaced by setAIBarParams. The click handler reads this field when it fires, so
         * parameters set after construction still reach the route.
         */
        private var params = AIBarParams()

        init {
            addView(TextView(context).apply {
                text = "Ask AI"
                gravity = Gravity.CENTER
                // Uses the same dp-to-pixel value that getAIBarViewHeight reports, so the height a
                // panel reserves matches the bar's minimum height.
                minHeight = getAIBarHeight(context)
            })
            setOnClickListener {
                // The bundle is built at click time, and each route parameter is put as a string
                // extra under its own key.
                UrlRouter.execute(UrlRouter.makeBuilder(context, AI_ASSISTANT_URL,
                    Bundle().apply { params.routeParams.forEach { (k, v) -> putString(k, v) } }))
            }
        }

        override fun setAIBarParams(params: AIBarParams) {
            this.params = params
        }
    }

    companion object {
        private const val BAR_HEIGHT_DP = 48f
        const val AI_ASSISTANT_URL = "thingSmart://aiAssistant"

        /**
         * Converts 48 dp to pixels for the screen's density. For example, at density 2.0 it gives
         * 96.0, and toInt truncates any fraction.
         */
        private fun getAIBarHeight(context: Context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP, context.resources.displayMetrics).toInt()
    }
}
