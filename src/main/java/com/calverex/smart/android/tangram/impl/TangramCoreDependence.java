/*
 * Holds the log, micro-context and stat adapters in one process-wide instance. Each getter returns
 * null until its setter has run, so readers such as LocalTangram need the adapters installed
 * first. The fields are volatile, so a value set on one thread is seen by reads on any other
 * thread.
 */
package com.calverex.smart.android.tangram.impl;

import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

/** Holds the app's adapters that TangramDepedeceStartUp installs. */
public class TangramCoreDependence {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final TangramCoreDependence INSTANCE = new TangramCoreDependence();

    private volatile TangramCoreDependenceInterface.LogUtilInterface logUtilInterface;
    private volatile TangramCoreDependenceInterface.MicroContextInterface microContextInterface;
    private volatile TangramCoreDependenceInterface.StatServiceInterface statServiceInterface;

    public static TangramCoreDependence getInstance() {
        return INSTANCE;
    }

    public TangramCoreDependenceInterface.LogUtilInterface getLogUtilInterface() {
        return logUtilInterface;
    }

    public void setLogUtilInterface(TangramCoreDependenceInterface.LogUtilInterface logUtilInterface) {
        this.logUtilInterface = logUtilInterface;
    }

    public TangramCoreDependenceInterface.MicroContextInterface getMicroContextInterface() {
        return microContextInterface;
    }

    public void setMicroContextInterface(TangramCoreDependenceInterface.MicroContextInterface microContextInterface) {
        this.microContextInterface = microContextInterface;
    }

    public TangramCoreDependenceInterface.StatServiceInterface getStatServiceInterface() {
        return statServiceInterface;
    }

    public void setStatServiceInterface(TangramCoreDependenceInterface.StatServiceInterface statServiceInterface) {
        this.statServiceInterface = statServiceInterface;
    }
}
