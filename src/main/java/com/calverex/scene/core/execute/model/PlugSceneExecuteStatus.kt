package com.calverex.scene.core.execute.model

/** The outcome of a scene run through PlugSceneExecute. */
enum class PlugSceneExecuteStatus {
    EXECUTE_PUSH_COMPLETE,
    EXECUTE_PUSH_FAIL,
    EXECUTE_ALL_OFFLINE,
    EXECUTE_ALL_REMOVE,
    EXECUTE_EXCEPTION,
}
