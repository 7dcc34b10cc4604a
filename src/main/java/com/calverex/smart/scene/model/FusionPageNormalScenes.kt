package com.calverex.smart.scene.model

import java.io.Serializable

/** A page of a home's scenes of one type. */
open class FusionPageNormalScenes : Serializable {
    var datas: MutableList<NormalScene>? = null
    var totalCount: Int = 0
    var hasMore: Boolean = false
}
