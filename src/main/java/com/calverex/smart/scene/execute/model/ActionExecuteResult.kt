/*
 * Wraps the outcome of executing one scene action, with whether it ran under a delay and an
 * optional stretch index that picks one entry of the action's relation groups. When the result is
 * stretched, the accessors read the device id, dp name, space instance id and dp properties from
 * that group's map. Otherwise they fall back to the action's own fields or to null. getIdentityId
 * joins the action id with the group index or space instance id, so each stretched group gets its
 * own key.
 */
package com.calverex.smart.scene.execute.model

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.scenarioV2BatchControlTypeArray

/**
 * @param underDelay 当前动作是否是延时动作
 * @param action 动作实体
 * @param stretchIndex 执行组下标，不存在拉伸执行时值为null
 * @param executeStatus 组下的执行结果
 */
data class ActionExecuteResult constructor(
    val underDelay: Boolean = false,
    val action: SceneAction,
    val executeStatus: ActionExecuteStatus,
) {
    /**
     * Declared in the class body, so the generated toString() leaves it out, and an object made
     * with copy() starts with it back at null.
     */
    var stretchIndex: Int? = null

    constructor(underDelay: Boolean = false, action: SceneAction, executeStatus: ActionExecuteStatus,
                stretchIndex:Int? = null
    ) : this(underDelay, action, executeStatus) {
        this.stretchIndex = stretchIndex
    }

    /**
     * Compares only the three constructor fields, so results for different stretch groups of the
     * same action are equal; hashCode below uses the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionExecuteResult) return false
        if (underDelay != other.underDelay) return false
        if (action != other.action) return false
        if (executeStatus != other.executeStatus) return false
        return true
    }
    fun getDeviceId(): String? {
        // The group's entityId is used only for the batch executor types when stretched; a
        // non-String value yields null.
        return if (scenarioV2BatchControlTypeArray.contains(action.actionExecutor) && isStretch()) {
            action.relationGroup?.groups?.get(stretchIndex!!)?.get("entityId") as? String
        } else {
            action.entityId
        }
    }


    override fun hashCode(): Int {
        var result = if (underDelay) 1 else 0
        result = 31 * result + action.hashCode()
        result = 31 * result + executeStatus.hashCode()
        return result
    }

    fun getFuncMultipleDPName(): String? {
        return if (scenarioV2BatchControlTypeArray.contains(action.actionExecutor) && isStretch()) {
            action.relationGroup?.groups?.get(stretchIndex!!)?.get("dpName") as? String
        } else {
            null
        }
    }


    /**
     * 批量空间动作拉伸执行时，获取对应组的空间实例id
     */
    private fun getSpaceInstanceId(): String? {
        return if (action.actionExecutor  == "spaceBatchControl" && isStretch()) {
            action.relationGroup?.groups?.get(stretchIndex!!)?.get("spaceInstanceId") as? String
        } else {
            null
        }
    }

    fun isStretch(): Boolean {
        // A null or negative index both mean the action was not split by group.
        return (stretchIndex != null && stretchIndex!! >= 0)
    }
    fun getExecutorDpProperty(): Map<String, Any?>? {
        // For the two batch executors stretchIndex must be set, since it is unwrapped with !!; a
        // missing or mistyped nested map yields null.
        return when (action.actionExecutor) {
            "standardBatchControl" -> { // 批量动作
                (action.relationGroup?.groups?.get(stretchIndex!!)?.get("processProperty")
                        as? MutableMap<String, Any?>)
            }
            "spaceBatchControl" -> {
                ((action.relationGroup?.groups?.get(stretchIndex!!)?.get("readOnly")
                        as? MutableMap<String, Any?>)?.get("dpProperty") as? MutableMap<String, Any?>)
            }
            "spaceControl" -> {
                ((action.extraProperty?.get("readOnly")
                        as? MutableMap<String, Any?>)?.get("dpProperty") as? MutableMap<String, Any?>)
            }
            else -> {
                action.executorProperty
            }
        }
    }

    fun getIdentityId(): String {
        return if (isStretch()) {
            // For example, id a1 with space instance s9 gives a1_$&#_s9, and a missing instance id
            // appears as the text null; other stretched executors use the index, as in a1_$&#_2.
            if (action.actionExecutor == "spaceBatchControl") {
                // 批量空间动作身份id
                "${action.id}_$&#_${getSpaceInstanceId()}"
            } else {
                "${action.id}_$&#_$stretchIndex"
            }
        } else {
            action.id
        }
    }

}
