package com.calverex.smart.device.interceptor;

/** Registered by a host to intercept the data of a device's sub-functions. */
public interface ISubFunctionDataIntercept {
}
