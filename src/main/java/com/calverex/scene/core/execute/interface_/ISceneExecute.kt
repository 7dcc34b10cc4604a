package com.calverex.scene.core.execute.interface_

import com.calverex.scene.core.execute.model.PlugSceneExecuteStatus
import com.calverex.scene.core.model.ILinkageRule

/** Runs a manual scene for PlugSceneExecute. */
interface ISceneExecute {
    suspend fun executeManual(scene: ILinkageRule): PlugSceneExecuteStatus?
}
