/*
 * Runs one call of a service proxy on the registered implementation first. It falls back to the
 * default implementation when there is no registered one, or when that one returns a Response not
 * marked consumed. Any other result, null included, is returned as is. Exceptions thrown inside
 * either implementation are rethrown without their InvocationTargetException wrapper.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls the registered implementation; a Response it does not consume falls through to the default implementation. */
public class DefaultMethodProxyAdapter implements IMethodProxyAdapter {
    @Override
    public Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) throws Throwable {
        try {
            Object impl = serviceMethod.getMicroServiceImpl();
            if (impl != null) {
                Object result = method.invoke(impl, args);
                if (!(result instanceof Response) || ((Response<?>) result).isConsume()) {
                    return result;
                }
            }
            Object fallback = serviceMethod.getDefaultServiceImpl();
            return fallback == null ? null : method.invoke(fallback, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
