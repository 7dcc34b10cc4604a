package com.calverex.smart.scene.api.service

/** The REST path and version of each scene request that goes by path. */
interface IRestfulUrlConfig {
    var getHomeSceneAllByType: Pair<String, String>
}
