package com.calverex.smart.scene.model.recommend

import java.io.Serializable

open class DeviceRecommendScene : Serializable {
}
