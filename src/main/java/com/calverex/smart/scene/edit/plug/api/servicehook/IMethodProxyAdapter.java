package com.calverex.smart.scene.edit.plug.api.servicehook;

import java.lang.reflect.Method;

/** Carries out a call of a plug-in service's proxy. */
public interface IMethodProxyAdapter {
    Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) throws Throwable;
}
