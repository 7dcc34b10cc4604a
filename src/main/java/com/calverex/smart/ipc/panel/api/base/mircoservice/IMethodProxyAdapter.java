package com.calverex.smart.ipc.panel.api.base.mircoservice;

import java.lang.reflect.Method;

/** Runs a call of a micro service's proxy (MicroServiceHelper) on the service's implementations. */
public interface IMethodProxyAdapter {
    Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) throws Throwable;
}
