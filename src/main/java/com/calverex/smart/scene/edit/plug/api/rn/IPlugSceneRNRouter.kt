/*
 * Declares the page entries a plug-in can answer for the scene pages. Each entry gets the calling
 * Activity, an optional parameter and an optional callback, and returns a
 * PlugSceneResponse<Boolean>. When it is called through a proxy using DefaultMethodProxyAdapter, a
 * response not marked consumed hands the same call to the default implementation.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.app.Activity
import com.calverex.smart.scene.business.service.Callback
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/** The pages the RN scene pages open that a plug-in may take over (UNPROCESSED: not taken). */
interface IPlugSceneRNRouter {
    /**
     * The callback may be null, so an implementation cannot count on anyone waiting for its
     * result.
     */
    fun createAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun editAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun createCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    /**
     * This entry and the next three take one nullable String instead of a parameter map.
     */
    fun createManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun editManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun clearActionInDevWithoutGateway(
        activity: Activity,
        param: String?,callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun bindSigMeshBtn(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun editCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun showColorDialog(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>

    fun openPreConditionPage(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean>
}
