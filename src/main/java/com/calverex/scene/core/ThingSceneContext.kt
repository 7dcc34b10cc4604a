/*
 * Holds a Context, an environment number, an optional input Bundle, an output flag and a business
 * container, and returns the stored values unchanged through ISceneContext.
 */
package com.calverex.scene.core

import android.content.Context
import android.os.Bundle

open class ThingSceneContext constructor(
    val ctx: Context,
    private val env: Int,
    private val bundle: Bundle?,
    override val needOutputs: Boolean,
    override val container: ISceneBizContainer

) : ContainerHolder, ISceneContext {
    override fun env(): Int {
        return env
    }

    override fun inputs(): Bundle? {
        return bundle
    }
}
