/*
 * Declares a registry contract on top of MicroService that stores a SpaceSceneApi for each integer
 * business code. Callers register an implementation and later fetch it by the same code.
 */
package com.calverex.smart.scene.business.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.interfaces.SpaceSceneApi

abstract class SpaceSceneService : MicroService() {

    abstract fun registerSpaceSceneApi(sceneBizCode: Int, spaceSceneApi: SpaceSceneApi)

    /**
     * The return type is non-null, even for a code that was never registered.
     */
    abstract fun getSpaceSceneApi(sceneBizCode: Int): SpaceSceneApi

    /**
     * The business codes run from 0 to 6, and each value is distinct.
     */
    companion object {
        const val SCENE_BIZ_CODE_HOME_MENU_ADD = 0
        const val SCENE_BIZ_HOME_SCENE_LIST_FILTER = 1
        const val SCENE_BIZ_LEGACY_RECOMMEND_LIST = 2
        const val SCENE_BIZ_RECOMMEND_TAB = 3
        const val SCENE_BIZ_CONSTRUCT_TYPE_LIST = 4
        const val SCENE_BIZ_CONDITION_TYPE_LIST = 5
        const val SCENE_BIZ_ACTION_TYPE_LIST = 6
    }
}
