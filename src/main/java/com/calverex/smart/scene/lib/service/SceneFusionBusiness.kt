/*
 * Sends an asynchronous GET request that lists scenes of one rule type, with optional paging. The
 * query values are nested in a JSON object under "rulePageQuery", and the relation id travels in
 * the "X-gid" header. asyncRequest then receives the listener, with FusionPageNormalScenes as the
 * type to parse into.
 */
package com.calverex.smart.scene.lib.service

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.fusion.FusionApiParams
import com.calverex.smart.android.network.fusion.FusionBusiness
import com.calverex.smart.scene.model.FusionPageNormalScenes

class SceneFusionBusiness : FusionBusiness() {

    fun getHomeSceneListByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        listener: ResultListener<FusionPageNormalScenes>,
    ) {
        // The pair holds the path first and the version second, so the URL becomes
        // "/v1.0/m/scene/homepage/rule/list".
        val fusionApiParams = FusionApiParams(SceneRestfulUrlConfig.getHomeSceneAllByType.second + SceneRestfulUrlConfig.getHomeSceneAllByType.first).apply {
            httpMethod = "GET"
        }
        val queryParams = mutableMapOf<String, Any>()
        queryParams["ruleGenre"] = sceneType
        // A null page or pageSize leaves offset or limit out of the query entirely.
        page?.let { queryParams["offset"] = it }
        pageSize?.let { queryParams["limit"] = it }
        fusionApiParams.queryParams = JSONObject().apply {
            put("rulePageQuery", queryParams)
        }
        fusionApiParams.headerParams = JSONObject().apply {
            put("X-gid", relationId)
        }
        asyncRequest(
            fusionApiParams,
            FusionPageNormalScenes::class.java,
            listener,
        )
    }

}
