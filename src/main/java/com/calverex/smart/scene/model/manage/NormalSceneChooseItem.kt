/*
 * Holds one entry of a scene choose list: the scene's fields, a checked flag and an optional list
 * of NormalScene objects. normalList lives in the class body, so the secondary constructor assigns
 * it after the primary one has run. toString gives a JSON summary in which every list becomes a
 * count.
 */
package com.calverex.smart.scene.model.manage

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import org.json.JSONObject

/**
 * Scene choose list item data
 */
data class NormalSceneChooseItem(
    val sceneType: SceneType,
    val id: String,
    val name: String?,
    val isEnabled: Boolean,
    val conditions: List<SceneCondition>?,
    val actions: List<SceneAction>?,
    val sceneStatus: SceneStatusType,
    val displayColor: String?,
    val coverIcon: String?,
    val checked: Boolean,
) {
    /**
     * Body property, so equals, hashCode, copy and componentN ignore it, and copy() leaves it
     * null.
     */
    var normalList: List<NormalScene>? = null

    constructor(
        sceneType: SceneType,
        id: String,
        name: String?,
        isEnabled: Boolean,
        conditions: List<SceneCondition>?,
        actions: List<SceneAction>?,
        sceneStatus: SceneStatusType,
        displayColor: String?,
        coverIcon: String?,
        checked: Boolean,
        normalList: List<NormalScene>?,
    ) : this(sceneType, id, name, isEnabled, conditions, actions, sceneStatus, displayColor, coverIcon, checked) {
        this.normalList = normalList
    }

    /**
     * A null list and an empty list both print as 0, and JSONObject.put drops a key whose value is
     * null, so a null name or displayColor is left out.
     */
    override fun toString(): String = JSONObject().apply {
        put("sceneType", sceneType.name)
        put("id", id)
        put("name", name)
        put("isEnabled", isEnabled)
        put("conditions", conditions?.size ?: 0)
        put("actions", actions?.size ?: 0)
        put("sceneStatus", sceneStatus.name)
        put("displayColor", displayColor)
        put("coverIcon", coverIcon)
        put("checked", checked)
        put("normalList", normalList?.size ?: 0)
    }.toString()
}
