package com.calverex.smart.framework.config;

/** A ModuleApp that takes an app event: its class name, and whether it takes it off the main thread. */
public class EventModule {
    public String name;
    public boolean thread;

    public EventModule(String name, boolean thread) {
        this.name = name;
        this.thread = thread;
    }
}
