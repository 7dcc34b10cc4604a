package com.calverex.stencil.app;

/** The app's run environment: which cloud it talks to (setting "thing.env", ONLINE by default) and its client id. */
public class Wgine {
    public static String appId = System.getProperty("thing.app.id", "sevenTech");

    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.valueOf(System.getProperty("thing.env", ApiConfig.EnvConfig.ONLINE.name()));
    }
}
