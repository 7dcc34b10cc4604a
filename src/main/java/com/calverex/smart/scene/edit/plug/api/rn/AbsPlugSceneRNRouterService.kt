/*
 * Supplies default implementations of IPlugSceneRNRouter, so a MicroService subclass overrides
 * only the router calls it handles. Every method returns PlugSceneResponse.UNPROCESSED at once,
 * without reading the activity or parameters and without invoking the callback.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.app.Activity

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.business.service.Callback

/**
 * The class is abstract, so it is used only through subclasses, and any method a subclass leaves
 * alone answers UNPROCESSED.
 */
abstract class AbsPlugSceneRNRouterService : MicroService(), IPlugSceneRNRouter {
    /**
     * Entries like this one take a nullable parameter map, and the default returns UNPROCESSED
     * even when the map is null.
     */
    override fun createAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun editAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun createCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * The gateway-less and mesh-button entries take a nullable string instead of a map, and the
     * default handles them the same way.
     */
    override fun createManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun editManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun clearActionInDevWithoutGateway(
        activity: Activity,
        param: String?,callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun bindSigMeshBtn(
        activity: Activity,
        param: String?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun editCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    override fun showColorDialog(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED

    /**
     * These defaults never call the callback, so the returned response is the only result a caller
     * gets from a method that is not overridden.
     */
    override fun openPreConditionPage(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ): PlugSceneResponse<Boolean> = PlugSceneResponse.UNPROCESSED
}
