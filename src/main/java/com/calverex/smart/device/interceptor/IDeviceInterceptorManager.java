package com.calverex.smart.device.interceptor;


/** The interceptors that device sub-functions and their data pass through. */
public interface IDeviceInterceptorManager {
    IDeviceSubFunctionIntercept getDeviceSubFunInterceptor();

    ISubFunctionDataIntercept getSubFunDataInterceptor();

    void registerDeviceSubFunInterceptor(IDeviceSubFunctionIntercept interceptor);

    void registerSubFunDataInterceptor(ISubFunctionDataIntercept interceptor);

    void unregisterDeviceSubFunInterceptor();

    void unregisterSubFunDataInterceptor();
}
