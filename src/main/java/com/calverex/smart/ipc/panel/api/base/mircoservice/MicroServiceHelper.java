/*
 * Turns a service interface into a dynamic proxy whose calls are routed, through a per-method
 * ServiceMethod, to a pluggable IMethodProxyAdapter. A static map keeps one Builder per
 * MicroService class: create returns it, the setters configure it, and getService checks the
 * interface, optionally fills the method cache up front, and returns the proxy. Each call on the
 * proxy first handles Object methods and interface default methods locally. Otherwise it looks up
 * or builds the ServiceMethod for the called method and hands that to the adapter. Platform picks,
 * once per process, how default methods are detected and invoked.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.smart.android.common.utils.L;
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
     * One Builder per MicroService class, shared process-wide, so repeated create calls for the
     * same class see the same configuration and method cache until remove drops it.
     */
    private static final Map<Class<? extends MicroService>, Builder> builderMap =
            new LinkedHashMap<>();

    private static String TAG = MicroServiceHelper.class.getSimpleName();

    /**
     * Returns the Builder already registered for this class, so setters applied earlier still
     * hold. A new Builder is created and stored only on the first request for a class.
     */
    public static Builder create(@NonNull Class<? extends MicroService> mircoServiceClazz) {
        if (builderMap.containsKey(mircoServiceClazz)) {
            return builderMap.get(mircoServiceClazz);
        }
        Builder builder = new Builder(mircoServiceClazz);
        builderMap.put(mircoServiceClazz, builder);
        return builder;
    }

    /**
     * A later create for the same class starts with a fresh Builder, an empty cache and default
     * settings, while proxies already returned keep using the old Builder they closed over.
     */
    public static void remove(Class<? extends MicroService> mircoServiceClazz) {
        builderMap.remove(mircoServiceClazz);
    }

   /**
    * Holds the configuration for one MicroService class and builds proxies for interfaces served
    * under it; all proxies from one Builder share its method cache.
    */
   public static class Builder {

        /**
         * Keyed by the interface Method and guarded by synchronizing on the map itself in both
         * loaders.
         */
        private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();

        private Class<? extends MicroService> mircoServiceClazz;

        /**
         * Fallback implementation handed to each ServiceMethod; it is set either directly or by
         * instantiating a class.
         */
        private Object defaultServiceImpl;

        /**
         * When true, getService builds ServiceMethods for all declared non-default methods before
         * returning the proxy.
         */
        private boolean preLoadMethod = true;

        /**
         * Receives every routed call; if it is set to null, such calls log an error and return
         * null.
         */
        private IMethodProxyAdapter methodProxyAdapter = new DefaultMethodProxyAdapter();

        /**
         * Replaces any implementation already set, unlike the Class overload, which only fills an
         * empty slot. ServiceMethods already cached keep the implementation they were built with.
         */
        public Builder setDefaultServiceImpl(@NonNull Object defaultServiceImpl) {
            this.defaultServiceImpl = defaultServiceImpl;
            return this;
        }

        public Builder(Class<? extends MicroService> mircoServiceClazz) {
            this.mircoServiceClazz = mircoServiceClazz;
        }

        private String getMircoServiceName(@NonNull Class<?> serviceInterface) {
            String name = serviceInterface.getSimpleName();
            if (name.startsWith("I")) {
                name = name.substring(1);
            }
            String mircoServiceName = serviceInterface.getPackage().getName() + ".Abs" + name;
            L.i(TAG,"getMircoServiceName: " + mircoServiceName);
            return mircoServiceName;
        }

       /**
        * Returns the cached ServiceMethod for the method or builds one. The implementation name
        * comes from the Builder's MicroService class, or from the interface name when that class
        * is null.
        */
       private ServiceMethod loadServiceMethod(Method targetMethod,
                                               @NonNull Class<?> serviceInterface, Object defaultServiceImpl
       ) {
           L.i(TAG,"loadServiceMethod: " + targetMethod.getName());
           ServiceMethod result;
           synchronized (serviceMethodCache) {
               result = serviceMethodCache.get(targetMethod);
               if (result == null) {
                   if(mircoServiceClazz == null) {
                       result =
                               new ServiceMethod(serviceInterface,
                                       getMircoServiceName(serviceInterface), defaultServiceImpl
                               );
                   }else {
                       result =
                               new ServiceMethod(serviceInterface,
                                       mircoServiceClazz.getName(), defaultServiceImpl
                               );
                   }
                   // hasUnresolvableType throws unless the return type is Response, so a
                   // non-Response method fails here with IllegalArgumentException and nothing is
                   // cached; otherwise the entry is stored for later calls.
                   if (!result.hasUnresolvableType(targetMethod)) {
                       serviceMethodCache.put(targetMethod, result);
                   }
               }
           }
           return result;
       }

       /**
        * Does the same construction and caching as loadServiceMethod, but over all declared
        * methods at once, so a method whose return type is not Response makes getService itself
        * throw.
        */
       private void preloadServiceMethod(@NonNull Class<?> serviceInterface, Object defaultServiceImpl) {
               Platform platform = Platform.get();
               for (Method method : serviceInterface.getDeclaredMethods()) {
                   // Default methods are skipped because the proxy runs their own bodies instead
                   // of routing them.
                   if (!platform.isDefaultMethod(method)) {
                       L.i(TAG,"preloadServiceMethod: " + method.getName());
                       ServiceMethod serviceMethod;
                       synchronized (serviceMethodCache) {
                           serviceMethod = serviceMethodCache.get(method);
                           if (serviceMethod == null) {
                               if(mircoServiceClazz == null) {
                                   serviceMethod =
                                           new ServiceMethod(serviceInterface,
                                                   getMircoServiceName(serviceInterface), defaultServiceImpl
                                           );
                               }else {
                                   serviceMethod =
                                           new ServiceMethod(serviceInterface,
                                                   mircoServiceClazz.getName(), defaultServiceImpl
                                           );
                               }

                               if (!serviceMethod.hasUnresolvableType(method)) {
                                   serviceMethodCache.put(method, serviceMethod);
                               }
                           }
                       }
                   }
           }
       }

       /**
        * Only a plain interface with no super-interfaces is accepted. The proxy is defined in this
        * Builder's class loader, and its handler reads the Builder's current adapter and default
        * implementation on each call.
        */
       public <T> T getService(@NonNull final Class<T> serviceInterface
       ) {
           if (!serviceInterface.isInterface()) {
               throw new IllegalArgumentException("API declarations must be interfaces.");
           } else if (serviceInterface.getInterfaces().length > 0) {
               throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
           }

           if(preLoadMethod) {
               // Preload uses the default implementation set at this moment; setting another one
               // afterwards does not change entries already cached.
               preloadServiceMethod(serviceInterface,defaultServiceImpl);
           }
           L.i(TAG,"serviceInterface name=" + serviceInterface.getName());
           return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{serviceInterface}, new InvocationHandler() {

               private final Platform platform = Platform.get();

               @Override
               public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                   L.i(TAG,"invoke: " + method.getName());
                   // equals, hashCode and toString on the proxy are answered by this handler
                   // object, not routed to the adapter.
                   if (method.getDeclaringClass() == Object.class) {
                       L.i(TAG,"invoke: 1");
                       return method.invoke(this, args);
                   }

                   // Handled before the cache lookup, so default methods never need a
                   // ServiceMethod or a Response return type.
                   if (platform.isDefaultMethod(method)) {
                       L.i(TAG,"invoke: 2");
                       return platform.invokeDefaultMethod(method, serviceInterface, proxy, args);
                   }

                   // Served from the cache after the first call or the preload; throws if the
                   // return type is not Response.
                   ServiceMethod serviceMethod = loadServiceMethod(
                           method,
                           serviceInterface,
                           defaultServiceImpl
                   );
                   if (serviceMethod != null && methodProxyAdapter != null) {
                       // Makes the Method callable reflectively before the adapter receives it.
                       method.setAccessible(true);
                       return methodProxyAdapter.invoke(serviceMethod, proxy, method, args);
                   } else {
                       if(serviceMethod == null) {
                           L.e(TAG," not found method " + method.getName());
                       } else {
                           L.e(TAG,"not found methodProxyAdapter");
                       }
                   }
                   // Reached only after one of the logged failures above, so the caller receives
                   // null in place of a Response.
                   return null;
               }
           });
       }

        /**
         * Instantiates the class through its no-argument constructor, but only when no
         * implementation is set yet, so a later call with another class is ignored.
         */
        public Builder setDefaultServiceImpl(@NonNull Class<?> defaultServiceImpl) {
            try {
                if(this.defaultServiceImpl == null) {
                    L.i(TAG,"setDefaultServiceImpl: newInstance");
                    this.defaultServiceImpl = defaultServiceImpl.newInstance();
                }
            } catch (IllegalAccessException e) {
                // Instantiation failures are only printed, and the builder is returned without a
                // default implementation.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();

            }
            return this;
        }

        /**
         * Passing null makes every routed call log an error and return null.
         */
        public Builder setMethodProxyAdapter(IMethodProxyAdapter methodProxyAdapter) {
            this.methodProxyAdapter = methodProxyAdapter;
            return this;
        }

        /**
        * 预先加载接口方法，默认true
        * */
        public void setPreLoadMethod(boolean preLoadMethod) {
            // Affects only getService calls made after this setting.
            this.preLoadMethod = preLoadMethod;
        }
    }

    /**
     * Chooses how the runtime handles interface default methods; the base class treats no method
     * as default and cannot invoke one.
     */
    public static class Platform {
        /**
         * Resolved once when the class loads, and every get call returns this same instance.
         */
        private static final Platform PLATFORM = findPlatform();

        private Platform() {
        }

        /**
         * Probes in order: android.os.Build marks Android, java.util.Optional marks a Java 8
         * runtime, and with neither the base Platform is used.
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

        public static Platform get() {
            return PLATFORM;
        }

        public boolean isDefaultMethod(Method method) {
            return false;
        }

        /**
         * Reached only after isDefaultMethod returned true, which the base class never does.
         */
        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object target,
                                          Object... args) throws Throwable {
            throw new UnsupportedOperationException();
        }

        /**
         * Detects default methods and invokes them the same way as Java8.
         */
        public static class Android extends Platform {
            @Override
            public boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }

            @Override
            public Object invokeDefaultMethod(Method method, Class<?> declaringClass,
                                              Object target, Object... args) throws Throwable {
                // A fresh Java8 helper is made for each call. It holds no state, so the result is
                // the same as with a shared one.
                return new Java8().invokeDefaultMethod(method, declaringClass, target, args);
            }
        }

        public static class Java8 extends Platform {

            @RequiresApi
            @Override
            public Object invokeDefaultMethod(Method method, Class<?> declaringClass,
                                              Object target, Object... args) throws Throwable {
                // a Lookup with all access modes on declaringClass, so unreflectSpecial may call the default method
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class
                        .getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
                // The handle for the default body is bound to the proxy and called with the call's
                // arguments, so the proxy acts as this inside the default method and its abstract
                // calls return through the handler.
                return constructor.newInstance(declaringClass, -1)
                        .unreflectSpecial(method, declaringClass)
                        .bindTo(target)
                        .invokeWithArguments(args);
            }

            @Override
            @RequiresApi
            public boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }
        }
    }
}
