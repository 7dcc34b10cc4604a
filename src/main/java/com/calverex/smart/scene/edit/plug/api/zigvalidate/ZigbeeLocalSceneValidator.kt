/*
 * Declares the contract for zigbee local scene validation. Callers pass the requested action type
 * together with the new and old action lists, and get back a Result wrapping a
 * ValidateSceneResultBean.
 */
package com.calverex.smart.scene.edit.plug.api.zigvalidate

import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result

/**
 * zigbee local scene validator
 */
interface ZigbeeLocalSceneValidator {

    /**
     * Exposes the optional observer that an implementation notifies around validation.
     */
    fun getHook(): ZigbeeLocalSceneValidatorHook?

    suspend fun run(
        activity: AppCompatActivity?,
        name: String?,
        actionType: ValidateSceneActionEnum,
        newActions: List<SceneAction>? = null,
        oldActions: List<SceneAction>? = null,
        lastValidateResultBean: ValidateSceneResultBean? = null
    ): Result<ValidateSceneResultBean>
}
