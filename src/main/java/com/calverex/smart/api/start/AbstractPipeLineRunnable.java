package com.calverex.smart.api.start;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/** A startup task that a pipeline runs. */
public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {
}
