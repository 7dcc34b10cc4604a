/*
 * Event payload carrying a SceneType and an optional source, which can be set by the secondary
 * constructor or afterwards.
 */
package com.calverex.smart.scene.business.eventbus

import androidx.annotation.Keep
import com.calverex.smart.scene.model.constant.SceneType

/**
 *
 * @description 切换时候自动滚动到顶部
 */
@Keep
class ScrollToTopModel(
    var sceneType : SceneType) {
    var source: String? = null

    /**
     * A call with only sceneType resolves to the primary constructor, which leaves source null.
     */
    constructor(sceneType: SceneType, source: String? = null) : this(sceneType) {
        this.source = source
    }
}
