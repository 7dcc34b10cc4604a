/*
 * Registers for BLE IoT data through a lazily created SceneService, but only when the
 * is_scene_support boolean resource is true; the flag is logged before the check either way.
 */
package com.calverex.smart.messagepush.scene

import com.huawei.hms.adapter.CacheAndLogHelper
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.messagepush.R

object SceneController {
    private val sceneService: SceneService by lazy {
        SceneService()
    }

    fun registerBleIotData() {
        val isSceneSupport = ThingUtil.getSystemApp().resources.getBoolean(R.bool.is_scene_support)
        CacheAndLogHelper.logInfoFlag("isSceneSupport:","SceneController",isSceneSupport)
        if (isSceneSupport) {
            sceneService.registerBleIotData()
        }
    }

}
