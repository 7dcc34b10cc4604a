package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import java.io.Serializable

/**
 * # Scene construct service
 */
abstract class SceneConstructService : MicroService() {

    /**
     * Append conditions
     *
     * @param context Context
     * @param conditions List<SceneCondition> Append the collection
     * @param index Int? Index
     */
    abstract fun appendEditSceneConditions(context: Context, conditions: List<SceneCondition>, index: Int? = null)

    /**
     * Append execution condition
     *
     * @param context Context
     * @param conditions List<SceneCondition> Append the collection
     * @param index Int? Index
     */
    abstract fun appendEditSceneStatusConditions(context: Context, conditions: List<SceneCondition>, index: Int? = null)

    /**
     * index is optional and defaults to null, as in every edit-scene update here. The single and
     * list forms take the same optional index.
     */
    abstract fun updateEditSceneAction(context: Context, action: SceneAction, index: Int? = null)

    abstract fun updateEditSceneActions(context: Context, actions: List<SceneAction>, index: Int? = null)

    /**
     * Trigger conditions and status conditions are kept apart, matching appendEditSceneConditions
     * and appendEditSceneStatusConditions. Use this one for conditions added through the first of
     * those.
     */
    abstract fun updateEditSceneCondition(context: Context, condition: SceneCondition, index: Int? = null)

    /**
     * Use this one for conditions added through appendEditSceneStatusConditions, which documents
     * them as execution conditions.
     */
    abstract fun updateEditSceneStatusCondition(context: Context, condition: SceneCondition, index: Int? = null)

    /**
     * Update the ext condition of the edited scene
     */
    abstract fun updateEditSceneExtCondition(context: Context, bindRoomIds: List<Long> = arrayListOf(), showTop: Boolean? = false)

    /**
     * Update the pre conditions of the edited scene
     */
    abstract fun updateEditScenePreCondition(context: Context, scenePreConditions: List<PreCondition>? = null)

    /**
     * Update the scene
     */
    abstract fun updateEditScene(context: Context, normalScene: NormalScene, index: Int? = null)

    /**
     * Get the scene
     */
    abstract fun getEditScene(context: Context): NormalScene?

    /**
     * Get infrared ext
     */
    abstract fun getInfraredExt(context: Context, deviceId: String): String

    /**
     * Clear the actions in devices without a gateway
     */
    abstract fun clearActionInDevWithoutGateway(context: Context, param: WithoutGatewayParamBean): Boolean

    /**
     * Scene panel
     *
     * @param context Context
     * @param bundle Bundle?
     */
    abstract fun launchConstructGuideActivity(context: Context, bundle: Bundle?)

    /**
     * Jump to scene panel
     *
     * @param context Context
     * @deprecated use {@link #launchConstructGuideActivity(Context, Bundle)}
     */
    @Deprecated("Obsolete api", replaceWith = ReplaceWith("launchConstructGuideActivity(context, bundle)"))
    abstract fun launchConstructGuideActivity(context: Context)

    /**
     * Scene details
     *
     * @param context Context
     * @param sceneId String?
     * @param source String?
     * @param param Serializable
     * @param requestCode Int?
     */
    abstract fun launchSceneDetailActivity(context: Context, sceneId: String? = null, source: String? = null, param: Serializable? = null, requestCode: Int? = null)

    /**
     * Jump to scene details
     *
     * @param context Context
     * @param sceneId String?
     * @param source String?
     * @param param Serializable?
     * @deprecated use {@link #launchSceneDetailActivity(Context, String, String, Serializable, Int)}
     */
    @Deprecated("Obsolete api", replaceWith = ReplaceWith("launchSceneDetailActivity(context, sceneId, source, param, requestCode)"))
    abstract fun launchSceneDetailActivity(context: Context, sceneId: String? = null, source: String? = null, param: Serializable? = null)

    /**
     * Jump to the effective period page
     *
     * @param context Context
     * @param preConditionString String?, may be null
     * @param isFromRn Boolean
     * @param resultLauncher ActivityResultLauncher<Intent>?
     */
    abstract fun launchEffectivePeriodActivity(context: Context, preConditionString: String?, isFromRn: Boolean, resultLauncher: ActivityResultLauncher<Intent>? = null)

    /**
     * Jump to icon style page
     */
    abstract fun launchIconStyleActivity(context: Context, color: String?, icon: String?, isFromRn: Boolean = false)

    /**
     * Jump to scene details
     *
     * @param context Context
     * @param sceneId String?
     * @param bizType: String?, business type
     * @param bizAction: String?, business page
     * @deprecated use {@link #launchBizSceneDetailActivity(Context, String, String, String, String)}
     */
    @Deprecated("Obsolete api", replaceWith = ReplaceWith("launchBizSceneDetailActivity(context, source, sceneId, bizType, bizAction)"))
    abstract fun launchBizSceneDetailActivity(context: Context, sceneId: String?, bizType: String?, bizAction: String?)

    /**
     * Jump to scene details
     *
     * @param context Context
     * @param source String?, from
     * @param sceneId String?
     * @param bizType: String?, business type
     * @param bizAction: String?, business page
     */
    public abstract fun launchBizSceneDetailActivity(context: Context, source: String?, sceneId: String?, bizType: String?, bizAction: String?)
}
