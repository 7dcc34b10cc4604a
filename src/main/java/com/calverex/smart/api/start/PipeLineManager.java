package com.calverex.smart.api.start;

import com.calverex.smart.framework.pipeline.PipeLineManagerImpl2;

/** Starts the pipelines registered for a scenario (an AbsScenarioType class name). */
public class PipeLineManager {

    public static void startApplicationScenarioPipeLine(String scenario) {
        PipeLineManagerImpl2.startScenarioPipeLine(scenario);
    }
}
