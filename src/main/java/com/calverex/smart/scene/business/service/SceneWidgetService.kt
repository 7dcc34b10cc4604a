/*
 * Declares, on top of MicroService, the contract for refreshing scene widgets, along with the
 * shared action and extra-key strings. The single-argument and two-argument refresh methods are
 * deprecated in favor of the one that takes an action and an optional Bundle.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.service.MicroService
import kotlin.ReplaceWith

abstract class SceneWidgetService : MicroService() {

    @Deprecated("Obsolete api",
        ReplaceWith("refreshWidgetWithActionAndData(context, action, bundle)")
    )
    /**
     * ReplaceWith here names an action and a bundle that this overload does not take.
     */
    abstract fun refreshWidget(context: Context)

    @Deprecated("Obsolete api",
        ReplaceWith("refreshWidgetWithActionAndData(context, action, bundle)")
    )
    abstract fun refreshWidgetWithAction(context: Context, action: String)

    /**
     * The bundle is nullable, so an action can be sent without extra data.
     */
    abstract fun refreshWidgetWithActionAndData(context: Context, action: String, bundle: Bundle?)


    companion object {
        const val LOGIN_OR_LOGOUT = "scene_widget_action_login_or_logout"
        const val LAUNCH_APP = "scene_widget_action_launch_app"
        const val UPDATE_WIDGET_UI = "scene_widget_action_update"

        // EXTRA_MANUAL_ID sits beside EXECUTE_MANUAL as the key for a manual scene id.
        const val EXECUTE_MANUAL = "scene_widget_action_execute_manual"
        const val EXTRA_MANUAL_ID = "extra_scene_widget_manual_id"
    }

}
