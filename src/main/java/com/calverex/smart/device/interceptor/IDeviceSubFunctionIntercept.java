package com.calverex.smart.device.interceptor;

/** Registered by a host to intercept a device's sub-functions (its panel's more-menu entries). */
public interface IDeviceSubFunctionIntercept {
}
