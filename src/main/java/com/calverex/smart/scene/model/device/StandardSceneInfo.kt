package com.calverex.smart.scene.model.device

import java.io.Serializable

/** The standard scene of a gateway's local scene: scene id, group id and gateway id. */
data class StandardSceneInfo(
    val sid: String = "",
    val gid: String = "",
    val gwId: String = "",
) : Serializable
