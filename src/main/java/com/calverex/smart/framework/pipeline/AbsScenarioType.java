package com.calverex.smart.framework.pipeline;

/** A scenario whose pipeline ("PIPE_LINE_BUSINESS_" + class name) runs when it starts. */
public abstract class AbsScenarioType {
}
