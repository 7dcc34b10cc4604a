/*
 * Process-wide entry point that passes manual scene execution to a single ISceneExecute
 * implementation. setUp must be called before execute, and a later setUp replaces the earlier
 * implementation.
 */
package com.calverex.scene.core.execute

import com.calverex.scene.core.execute.interface_.ISceneExecute
import com.calverex.scene.core.execute.model.PlugSceneExecuteStatus
import com.calverex.scene.core.model.ILinkageRule
import io.appmetrica.analytics.impl.RuntimeThrowHelper

/**
 * A simple factory to create an PlugSceneExecute instance.
 *
 * 单例的工厂模式
 *
 *
 * @constructor Create empty Plug execute
 */
class PlugSceneExecute private constructor() {

    companion object {
        val instance: PlugSceneExecute
            get() = SingletonHolder.holder
    }

    /**
     * The nested object creates the single instance when holder is first accessed.
     */
    object SingletonHolder {
        val holder = PlugSceneExecute()
    }

    /**
     * Stays null until setUp is called.
     */
    private var sceneExecute: ISceneExecute? = null


    /**
     * 执行场景
     */
    suspend fun execute(scene: ILinkageRule): PlugSceneExecuteStatus? {
        // The local copy allows a smart cast that a mutable property would not, and the check and
        // the call use the same reference.
        val sceneExecute = this.sceneExecute
        return if (sceneExecute != null) {
            sceneExecute.executeManual(scene)
        } else {
            RuntimeThrowHelper.throwRuntime("sceneExecute must has a implement")
            null
        }
    }

    fun setUp(sceneExecute: ISceneExecute) {
        this.sceneExecute = sceneExecute
    }
}
