package com.calverex.smart.scene.model.edit

import java.io.Serializable

/** The styles a scene can take: its cover icons and colours. */
open class SceneStyle : Serializable {
    var coverIconList: List<String>? = null
    var coverColors: List<String>? = null
}
