package com.calverex.stencil.app;

/** The app's build-wide settings. */
public class GlobalConfig {
    /** A release build: the About page shows no server environment. */
    public static final boolean DEBUG = false;
}
