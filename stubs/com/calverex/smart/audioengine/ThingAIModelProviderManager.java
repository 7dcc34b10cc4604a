package com.calverex.smart.audioengine;

/**
 * Stand-in of the maker's native audio engine (not served): the AI model files the detector may
 * use. The stand-in detector keeps the paths; it detects voice by energy and runs no model.
 */
public final class ThingAIModelProviderManager {
    private static final ThingAIModelProviderManager PROVIDER = new ThingAIModelProviderManager();
    private volatile String sileroVadModel;
    private volatile String[] dtlnModelPaths;

    public static ThingAIModelProviderManager getProvider() {
        return PROVIDER;
    }

    public void setSileroVADModel(String path) {
        sileroVadModel = path;
    }

    public void setDTLNModelPaths(String[] paths) {
        dtlnModelPaths = paths;
    }
}
