package com.calverex.smart.scene.model.recommend

import java.io.Serializable

/** The scenes recommended for a device, grouped. */
open class DeviceRecommendScene : Serializable {

    /** One recommended scene of a device. */
    open class RecommendSceneData : Serializable
}
