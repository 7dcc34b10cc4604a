package com.calverex.smart.api.service;

/** A service found by the name of its abstract class through MicroServiceManager. */
public abstract class MicroService {

    /** Called once, when MicroServiceManager has made the service. */
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
