package com.calverex.smart.scene.model.home

/** A delayed run of a scene being added or removed. */
enum class DelayJobChangeType {
    EXECUTION_JOB_ADD,
    EXECUTION_JOB_DELETE,
}
