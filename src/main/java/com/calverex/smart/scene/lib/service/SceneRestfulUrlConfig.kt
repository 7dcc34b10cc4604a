/*
 * Holds the scene-list endpoint as a pair of path and version prefix.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.scene.api.service.IRestfulUrlConfig

object SceneRestfulUrlConfig : IRestfulUrlConfig {
    override var getHomeSceneAllByType: Pair<String, String> = Pair("/m/scene/homepage/rule/list", "/v1.0")
}
