/*
 * Declares callbacks around a gateway local-scene validation: before it starts, with the running
 * validator, and with its result.
 */
package com.calverex.smart.scene.edit.plug.api.zigvalidate

import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean

/** Steps around a gateway local-scene validation (a progress dialog, its result, ...). */
interface ZigbeeLocalSceneValidatorHook {
    fun preValidate(activity: AppCompatActivity?, actionType: ValidateSceneActionEnum, name: String?)

    fun onValidating(validator: ZigbeeLocalSceneValidator)

    /**
     * The result may be null, so implementations must handle that.
     */
    fun postValidate(result: ValidateSceneResultBean?)
}
