/*
 * Builds reflective proxies for service interfaces and keeps one Builder per MicroService class in
 * a static map, so repeated create calls share settings and the method cache. getService checks
 * that the type is a plain interface and may fill the cache with a ServiceMethod for each declared
 * non-default method. It then returns a Proxy whose handler sends Object methods to itself and
 * default methods to the chosen Platform. All other calls go through a cached ServiceMethod to the
 * IMethodProxyAdapter. Setters must run before getService, because preloading and each cached
 * ServiceMethod capture the default implementation present at that moment.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.smart.api.service.MicroService;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class MicroServiceHelper {
    /**
     * Insertion-ordered map from MicroService class to its Builder; an entry stays until remove is
     * called for that class.
     */
    private static final Map<Class<? extends MicroService>, Builder> builderMap = new LinkedHashMap<>();


    /**
     * Returns the Builder already registered for the class, so a second call with the same class
     * gets the same instance with its earlier settings; otherwise it registers a new one.
     */
    public static Builder create(@NonNull Class<? extends MicroService> microServiceClazz) {
        if (builderMap.containsKey(microServiceClazz)) {
            return builderMap.get(microServiceClazz);
        } else {
            Builder builder = new Builder(microServiceClazz);
            builderMap.put(microServiceClazz, builder);
            return builder;
        }
    }

    /**
     * The next create for this class then starts from a fresh Builder with an empty method cache
     * and default settings.
     */
    public static void remove(Class<? extends MicroService> microServiceClazz) {
        builderMap.remove(microServiceClazz);
    }


    public static class Builder {
        private boolean preLoadMethod = true;
        private Class<? extends MicroService> mircoServiceClazz;
        /**
         * Holds one ServiceMethod per reflected interface Method, filled by preloading or lazily
         * on first call; access is guarded by synchronizing on this map.
         */
        private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();
        private Object defaultServiceImpl;
        private IMethodProxyAdapter methodProxyAdapter = new DefaultMethodProxyAdapter();

        public Builder setDefaultServiceImpl(@NonNull Object defaultServiceImpl) {
            this.defaultServiceImpl = defaultServiceImpl;
            return this;
        }

        public Builder(Class<? extends MicroService> microServiceClazz) {
            this.mircoServiceClazz = microServiceClazz;
        }


        /**
         * Looks up or builds the entry under the cache lock, so concurrent first calls for one
         * Method leave a single cached entry. The microservice name comes from the Builder's class
         * when it is set and is otherwise derived from the interface. Because hasUnresolvableType
         * returns false in every branch, each newly built entry is cached.
         */
        private ServiceMethod loadServiceMethod(Method method, @NonNull Class<?> service, Object defaultServiceImpl) {
            ServiceMethod result;
            synchronized (serviceMethodCache) {
                result = serviceMethodCache.get(method);
                if (result == null) {
                    if (mircoServiceClazz == null) {
                        result = new ServiceMethod(service, getMircoServiceName(service), defaultServiceImpl);
                    } else {
                        result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultServiceImpl);
                    }
                    if (!result.hasUnresolvableType(method)) {
                        serviceMethodCache.put(method, result);
                    }
                }
            }
            return result;
        }

        private String getMircoServiceName(@NonNull Class<?> serviceInterface) {
            String name = serviceInterface.getSimpleName();
            if (name.startsWith("I")) {
                name = name.substring(1);
            }
            StringBuilder str = new StringBuilder(serviceInterface.getPackage().getName());
            str.append(".Abs").append(name);
            return str.toString();
        }


        /**
         * Uses the same naming and caching rule as loadServiceMethod, so the MicroContext lookup
         * and interface checks for each non-default method run inside getService rather than on
         * first call.
         */
        private void preloadServiceMethod(@NonNull Class<?> service, Object defaultImpl) {
            Platform platform = Platform.get();
            for (Method method : service.getDeclaredMethods()) {
                if (!platform.isDefaultMethod(method)) {
                    synchronized (serviceMethodCache) {
                        ServiceMethod result = serviceMethodCache.get(method);
                        if (result == null) {
                            if (mircoServiceClazz == null) {
                                result = new ServiceMethod(service, getMircoServiceName(service), defaultImpl);
                            } else {
                                result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultImpl);
                            }
                            if (!result.hasUnresolvableType(method)) {
                                serviceMethodCache.put(method, result);
                            }
                        }
                    }
                }

            }
        }


        /**
         * Non-interfaces and interfaces that extend others are passed to ThrowHelper, and the
         * method returns null if that call comes back. The preload flag and default implementation
         * are read at this point, and the proxy is defined in this helper's class loader.
         */
        public <T> T getService(@NonNull final Class<T> service) {
            if (service.isInterface()) {
                if (service.getInterfaces().length > 0) {
                    kotlin.time.ThrowHelper.throwIllegalArgument("API interfaces must not extend other interfaces.");
                    return null;
                }

                if (preLoadMethod) {
                    preloadServiceMethod(service, defaultServiceImpl);
                }


                return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{service},
                        new InvocationHandler() {
                            private final Platform platform = Platform.get();

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // If the method is a method from Object then defer to normal invocation.
                                if (method.getDeclaringClass() == Object.class) {
                                    // Invokes on the handler instance rather than the proxy, so
                                    // toString, hashCode and equals describe the anonymous
                                    // handler.
                                    return method.invoke(this, args);
                                }
                                if (platform.isDefaultMethod(method)) {
                                    return platform.invokeDefaultMethod(method, service, proxy, args);
                                }
                                // The default implementation passed here is used only when no
                                // entry is cached yet; entries that already exist keep the one
                                // they were built with.
                                ServiceMethod serviceMethod = loadServiceMethod(method, service, defaultServiceImpl);
                                if (serviceMethod != null && methodProxyAdapter != null) {
                                    method.setAccessible(true);
                                    return methodProxyAdapter.invoke(serviceMethod, proxy, method, args);
                                }
                                return null;
                            }
                        });
            }
            kotlin.time.ThrowHelper.throwIllegalArgument("API declarations must be interfaces.");
            return null;
        }

        /**
         * Instantiates through the no-argument constructor only when no implementation is set yet,
         * so an object passed earlier wins; on access or instantiation failure the stack trace is
         * printed and the implementation stays null.
         */
        public Builder setDefaultServiceImpl(@NonNull Class<?> defaultServiceClazz) {
            try {
                if (defaultServiceImpl == null) {
                    defaultServiceImpl = defaultServiceClazz.newInstance();
                }
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            } catch (InstantiationException instantiationException) {
                instantiationException.printStackTrace();
            }
            return this;
        }

        /**
         * Affects only later getService calls; false leaves each method's entry to be built on its
         * first invocation.
         */
        public void setPreLoadMethod(boolean preLoadMethod) {
            this.preLoadMethod = preLoadMethod;
        }

        public Builder setMethodProxyAdapter(IMethodProxyAdapter methodProxyAdapter) {
            this.methodProxyAdapter = methodProxyAdapter;
            return this;
        }
    }


    /**
     * The platform is chosen once, when the class initialises. Android invokes default methods
     * through the proxy the same way as Java8.
     */
    public static class Platform {
        private static final Platform PLATFORM = findPlatform();

        private Platform() {
        }

        public static Platform get() {
            return PLATFORM;
        }

        public static class Android extends Platform {
            @Override
            public boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }

            @Override
            public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                       Object... args) throws Throwable {
                // Creates a new Java8 instance on each call, so both platforms share one
                // default-method path.
                return new Java8().invokeDefaultMethod(method, declaringClass, object, args);
            }
        }

        public static class Java8 extends Platform {
            @RequiresApi
            @Override
            public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                       Object... args) throws Throwable {
                // Because the service interface might not be public, we need to use a MethodHandle lookup
                // that ignores the visibility of the declaringClass.
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class
                        .getDeclaredConstructor(Class.class, int.class);
                // Opens the non-public Lookup constructor; mode -1 sets every mode bit, and
                // unreflectSpecial then binds the interface's default body to the proxy before
                // invoking it with the call's arguments.
                constructor.setAccessible(true);
                return constructor
                        .newInstance(declaringClass, -1)
                        .unreflectSpecial(method, declaringClass)
                        .bindTo(object)
                        .invokeWithArguments(args);
            }

            @RequiresApi
            @Override
            public boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }
        }

        /**
         * Probes classes in order: android.os.Build selects Android, then java.util.Optional
         * selects Java8, otherwise the base Platform reports no default methods and refuses to
         * invoke them.
         */
        private static Platform findPlatform() {
            try {
                Class.forName("android.os.Build");
                return new Android();
            } catch (ClassNotFoundException ignored) {
            }
            try {
                Class.forName("java.util.Optional");
                return new Java8();
            } catch (ClassNotFoundException ignored) {
            }
            return new Platform();
        }

        public boolean isDefaultMethod(Method method) {
            return false;
        }

        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                   Object... args) throws Throwable {
            throw new UnsupportedOperationException();
        }
    }
}
