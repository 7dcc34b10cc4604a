/*
 * Static entry points to the shared channel registry. Each string or class overload resolves to
 * ThingLiveBusCore's default instance, and a class uses its fully qualified name as the channel
 * name. of() builds a proxy whose methods each return the channel named after the interface and
 * the method.
 */
package com.calverex.android.eventbus;

import androidx.annotation.Keep;

import util.DebugLogger;

import io.appmetrica.analytics.impl.RuntimeThrowHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

@Keep
public final class ThingLiveBus {

    @Deprecated
    public static void remove(Class className) {
        remove(className.getName());
    }

    @Deprecated
    public static void remove(String channelName) {
        ThingLiveBusCore.getDefault().remove(channelName);
    }

    @Deprecated
    public static ThingLiveData<Object> with(String channelName) {
        return with(channelName, Object.class);
    }

    @Deprecated
    public static <T> ThingLiveData<T> with(Class<T> clazz) {
        return with(clazz.getName(), clazz);
    }

    @Deprecated
    public static <T> ThingLiveData<T> with(String channelName, Class<T> clazz) {
        return ThingLiveBusCore.getDefault().with(channelName, clazz);
    }

    /**
     * Each call on the proxy builds a key from the interface's canonical name, "_" and the method
     * name, so one interface method always maps to one channel name. The method's generic return
     * type must be parameterized, because it is cast to ParameterizedType.
     */
    public static <T> T of(final Class<T> eventClz) {
        if (eventClz.isInterface()) {
            return (T) Proxy.newProxyInstance(eventClz.getClassLoader(), new Class[]{eventClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String key = DebugLogger.joinWithSeparator(eventClz.getCanonicalName(), "_", method.getName());
                    Class eventType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0].getClass();
                    return ThingLiveBus.with(key, eventType);
                }
            });
        } else {
            // For a class, the message goes to RuntimeThrowHelper, and null is returned if that
            // call comes back.
            RuntimeThrowHelper.throwRuntime("Thing EventClass must be interface");
        }
        return null;
    }
}
