/*
 * Declares a factory interface whose default create method supplies a validator inside a
 * PlugSceneResponse. Implementations can override create to return a working validator.
 */
package com.calverex.smart.scene.edit.plug.api.zigvalidate

import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean

interface IPlugZigbeeValidatorFactory {

    /**
     * The default response carries false and a validator whose execute always yields null, so its
     * run always ends in Result.Error. The anonymous validator is built with the default null
     * hook, so its run invokes no hook callbacks.
     */
    fun create(
        hook: ZigbeeLocalSceneValidatorHook? = null
    ): PlugSceneResponse<AbsZigbeeLocalSceneValidator> =
        PlugSceneResponse(
            false,
            object : AbsZigbeeLocalSceneValidator() {
                override suspend fun execute(
                    actionType: ValidateSceneActionEnum,
                    newActions: List<SceneAction>?,
                    oldActions: List<SceneAction>?,
                    lastValidateResultBean: ValidateSceneResultBean?
                ): ValidateSceneResultBean? = null
            }
        )
}
