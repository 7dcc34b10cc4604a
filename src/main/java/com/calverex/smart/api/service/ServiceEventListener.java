package com.calverex.smart.api.service;

/** Told when a service is looked up that nothing serves. */
public interface ServiceEventListener {
    void onFaild(String service);
}
