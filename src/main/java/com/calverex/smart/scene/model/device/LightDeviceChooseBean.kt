package com.calverex.smart.scene.model.device

import java.io.Serializable

/** The light settings chosen for a light action, in each colour format a light may take. */
open class LightDeviceChooseBean : Serializable {
    var beaconColor: Any? = null
    var matterColor: Any? = null
    var colorOldRgb: Any? = null
    var colorNewStr: Any? = null
    var brightness: Any? = null
    var temp: Any? = null
}
