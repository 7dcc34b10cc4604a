package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/** Runs a set of pipeline tasks, each on its scheduler after the tasks it depends on. */
public interface ITaskManager {
    void addTask(AbsPipelineTask task);

    void execute();

    /** Blocks until every task added has run. */
    void await();
}
