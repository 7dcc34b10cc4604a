package com.calverex.smart.api.service;

/** A service found by the name of its abstract class through MicroServiceManager. */
public abstract class MicroService {
    /** The application context the service works in. */
    protected android.content.Context mBase = com.calverex.smart.api.MicroContext.getApplication();

    /** Called once, when MicroServiceManager has made the service. */
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
