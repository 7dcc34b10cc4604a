package com.calverex.smart.api.service;

/** A service found by the name of its abstract class through MicroServiceManager. */
public abstract class MicroService {

    public void onDestroy() {
    }
}
