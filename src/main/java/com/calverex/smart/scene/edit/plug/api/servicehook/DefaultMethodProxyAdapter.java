package com.calverex.smart.scene.edit.plug.api.servicehook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the registered micro service first; when it has none, or answers a PlugSceneResponse that
 * it did not consume (UNPROCESSED), the default implementation answers.
 */
public class DefaultMethodProxyAdapter implements IMethodProxyAdapter {
    @Override
    public Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) throws Throwable {
        try {
            Object impl = serviceMethod.getMicroServiceImpl();
            if (impl != null) {
                Object result = method.invoke(impl, args);
                if (!(result instanceof PlugSceneResponse) || ((PlugSceneResponse<?>) result).isConsume()) {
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
