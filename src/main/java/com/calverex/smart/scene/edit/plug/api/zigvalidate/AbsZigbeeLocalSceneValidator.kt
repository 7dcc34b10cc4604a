/*
 * Defines the template that every zigbee local scene validator follows, so subclasses supply only
 * the validation step in execute. run reports to an optional hook before and after that step, then
 * wraps the step's nullable result into a Result. The hook is fixed at construction and is
 * returned by getHook on every call.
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
abstract class AbsZigbeeLocalSceneValidator(
    private val hook: ZigbeeLocalSceneValidatorHook? = null
) : ZigbeeLocalSceneValidator {

    override fun getHook(): ZigbeeLocalSceneValidatorHook? = hook

    /**
     * Subclass-supplied validation step; returning null makes run report Result.Error instead of a
     * success.
     */
    abstract suspend fun execute(
        actionType: ValidateSceneActionEnum,
        newActions: List<SceneAction>?,
        oldActions: List<SceneAction>?,
        lastValidateResultBean: ValidateSceneResultBean?
    ): ValidateSceneResultBean?

    override suspend fun run(
        activity: AppCompatActivity?,
        name: String?,
        actionType: ValidateSceneActionEnum,
        newActions: List<SceneAction>?,
        oldActions: List<SceneAction>?,
        lastValidateResultBean: ValidateSceneResultBean?
    ): Result<ValidateSceneResultBean> {
        // The hook is told in a fixed order: preValidate, then onValidating with this validator,
        // then the validation runs, then postValidate; every call is skipped when no hook was
        // given.
        getHook()?.preValidate(activity, actionType, name)
        getHook()?.onValidating(this)

        val resultBean = execute(
            actionType,
            newActions,
            oldActions,
            lastValidateResultBean
        )

        // postValidate receives the raw result, which may be null, before run decides between
        // success and error.
        getHook()?.postValidate(resultBean)

        // A null bean never reaches callers as a value; it becomes an Error that carries a generic
        // exception message.
        return if (resultBean != null) {
            Result.Success(resultBean)
        } else {
            Result.Error(Exception("Internal error."))
        }
    }
}
