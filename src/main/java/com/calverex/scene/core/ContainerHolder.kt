package com.calverex.scene.core

/**
 * Holds the business container that scene plug-in pages work against.
 */
interface ContainerHolder {
    val container: ISceneBizContainer
}

/**
 * A container of one scene business (edit, home, ...), handed to the pages through their context.
 */
interface ISceneBizContainer

/**
 * What a scene plug-in page gets when it starts: where it runs (env), its inputs, and whether it
 * has to hand results back.
 */
interface ISceneContext {
    val needOutputs: Boolean

    fun env(): Int

    fun inputs(): android.os.Bundle?
}
