package com.calverex.stencil.app;

/** The cloud environments an app build can run against. */
public class ApiConfig {
    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }
}
