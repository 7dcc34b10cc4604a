/*
 * Registers classes under the interfaces their @ThingComponentsService annotation lists, and makes
 * at most one instance per class when it is first asked for. service() checks the instance cache
 * first, then the registration. An instance already made for another interface of the same class
 * is reused; otherwise the class's static INSTANCE field or its no-argument constructor supplies
 * one. A new AbstractComponentService gets dependencies() and then init(application) before it is
 * cached.
 */
package com.calverex.sdk.core;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.components.annotation.ThingComponentsService;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK component registry: classes marked @ThingComponentsService are registered by their
 * interfaces, and service(I) creates the one instance on first use.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    /**
     * A later registration for the same interface replaces the class stored here.
     */
    private static final Map<Class<?>, Class<?>> components = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static synchronized void registerComponent(Class<?> impl) {
        ThingComponentsService mark = impl.getAnnotation(ThingComponentsService.class);
        if (mark == null) {
            L.e(TAG, "not a @ThingComponentsService: " + impl.getName());
            return;
        }
        // A class that lists two interfaces serves both, and either call yields the same instance.
        for (Class<?> api : mark.value()) {
            components.put(api, impl);
        }
    }

    /** Null when no component serves the interface or it cannot be created. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> api) {
        Object instance = instances.get(api);
        if (instance != null) {
            return (T) instance;
        }
        Class<?> impl = components.get(api);
        if (impl == null) {
            L.w(TAG, "no component for " + api.getName());
            return null;
        }
        // The match is on the exact class, and this reuse keeps dependencies() and init() to one
        // run per class.
        for (Map.Entry<Class<?>, Object> made : instances.entrySet()) {
            if (made.getValue().getClass() == impl) {
                instance = made.getValue();
            }
        }
        if (instance == null) {
            try {
                // A Kotlin object is its own one instance.
                java.lang.reflect.Field single = impl.getDeclaredField("INSTANCE");
                instance = single.get(null);
                if (instance instanceof AbstractComponentService) {
                    ((AbstractComponentService) instance).dependencies();
                    ((AbstractComponentService) instance).init(MicroContext.getApplication());
                }
            } catch (ReflectiveOperationException e) {
                instance = null;
            }
        }
        if (instance == null) {
            try {
                // Without an accessible no-argument constructor, the error is logged and nothing
                // is cached, so a later call tries again.
                instance = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                L.e(TAG, "cannot create " + impl.getName(), e);
                return null;
            }
            if (instance instanceof AbstractComponentService) {
                ((AbstractComponentService) instance).dependencies();
                ((AbstractComponentService) instance).init(MicroContext.getApplication());
            }
        }
        // The instance is cached under the asked interface, so the next call for it returns at
        // once.
        instances.put(api, instance);
        return (T) instance;
    }
}
