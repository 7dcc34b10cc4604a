/*
 * Event payload carrying only a mutable SceneType, kept by @Keep.
 */
package com.calverex.smart.scene.business.eventbus

import androidx.annotation.Keep
import com.calverex.smart.scene.model.constant.SceneType

@Keep
class HideSkeletonModel (
    var sceneType : SceneType
)
