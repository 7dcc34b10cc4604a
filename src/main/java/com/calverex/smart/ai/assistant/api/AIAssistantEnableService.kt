/*
 * Abstract MicroService contract for the AI assistant. Through it, callers check whether the
 * assistant is enabled, open its pages, get and size the AI bar view, and send refresh and stat
 * events. Two legacy methods are kept as deprecated overloads next to their replacements.
 */
package com.calverex.smart.ai.assistant.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ai.assistant.data.AIBarSupportSource
import com.calverex.smart.ai.assistant.view.AIBarView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 *    desc   : ai assistant enable
 */
abstract class AIAssistantEnableService : MicroService() {
    abstract fun enableAssistant(): Boolean

    abstract fun enableNGAssistant(): Boolean

    /**
     * When no source is passed, source is -1.
     */
    abstract fun goToAIAssistantPage(source: Int = -1)

    abstract fun goToAIAssistantPageWithContext(source: Int = -1, context: Context? = null)

    /**
     * inject LifecycleOwner to observe edit mode
     */
    abstract fun injectEditModeObserver(lifecycleOwner: LifecycleOwner)

    /**
     * Deprecated local card
     */
    @Deprecated(message = "Deprecated local card")
    abstract fun injectLocalAiAssistant(list:ArrayList<HomeCardData>)

    /**
     * The return is nullable, so callers must handle getting no bar view.
     */
    abstract fun getAIBarView(context: Context): AIBarView?

    abstract fun getAIBarViewHeight(context: Context): Int

    @Deprecated(message = "use isSupportAIBarView(source: AIBarSupportSource) instead")
    abstract fun isSupportAIBarView(miniAppId: String): Boolean

    /**
     * Takes an AIBarSupportSource subclass, such as MiniAppAIBarSource or RNAIBarSource, in place
     * of a bare miniAppId string.
     */
    abstract fun isSupportAIBarView(source: AIBarSupportSource): Boolean

    @Deprecated(message = "use notifyRefreshAction(guideType: String? = null, bizSource: Int? = null) instead")
    abstract fun notifyRefreshAction(guideType: String? = null)

    /**
     * Adds bizSource to the deprecated one-argument form; both parameters default to null.
     */
    abstract fun notifyRefreshAction(guideType: String? = null, bizSource: Int? = null)

    abstract fun goToAIExperiencePage(context: Context)

    abstract fun statEvent(eventId: String, businessEventType: String, params:Map<String, Any>)
}
