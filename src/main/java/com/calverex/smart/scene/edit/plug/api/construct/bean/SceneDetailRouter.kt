/*
 * Holds the arguments for opening a scene detail page, with an optional request code.
 */
package com.calverex.smart.scene.edit.plug.api.construct.bean

import java.io.Serializable

/**
 * bizType and bizAction have no defaults, so every call must pass them.
 */
data class SceneDetailRouter(
    /**
     * 场景id
     */
    val sceneId: String? = null,

    /**
     * 来源
     */
    val source: String? = null,

    /**
     * 额外参数
     */
    val param: Serializable? = null,
    /**
     * 业务类型
     */
    val bizType: String?,

    /**
     *业务动作
     */
    val bizAction: String?){
    /**
     * Delegates to the primary constructor, which sets requestCode to null, and then stores the
     * given value; passing 3 leaves requestCode at 3.
     */
    constructor(sceneId : String?,
                source : String?,
                param : Serializable? ,
                requestCode: Int?,
                bizType: String?,
                bizAction: String?):this(sceneId,source, param, bizType, bizAction){
        this.requestCode = requestCode
    }
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy() resets it
     * to null.
     */
    var requestCode: Int? = null
}
