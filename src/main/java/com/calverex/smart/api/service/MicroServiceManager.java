/*
 * Keeps one process-wide table from a service name to an implementation class, and a second table
 * of the instances made so far. registerService records a class, either under the name its
 * @ThingService gives or under a name passed in. findServiceByInterface makes each service lazily
 * on its first lookup and caches it: it returns the cached object, else reuses an object of the
 * same class already made for another name, else builds one with the no-argument constructor and
 * calls onCreate. destroyServices ends the cached objects, and the following lookups build new
 * ones.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The service registry: an implementation is registered under the abstract service name that its
 * @ThingService names, and created on first lookup. A name nothing serves reaches the listener.
 */
public class MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    private final Map<String, Class<? extends MicroService>> services = new HashMap<>();
    private final Map<String, MicroService> instances = new HashMap<>();
    private ServiceEventListener serviceEventListener;

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService(Class<? extends MicroService> impl) {
        // A class without @ThingService is logged and ignored, so its name stays unregistered.
        ThingService mark = impl.getAnnotation(ThingService.class);
        if (mark == null) {
            LogUtil.e(TAG, "not a @ThingService: " + impl.getName());
            return;
        }
        registerService(mark.value(), impl);
    }

    public synchronized void registerService(String name, Class<? extends MicroService> impl) {
        services.put(name, impl);
        // Dropping the cached instance makes a re-registration take effect on the next lookup; the
        // dropped object gets no onDestroy call here.
        instances.remove(name);
    }

    /**
     * Holds a single listener: a later call replaces it, and null turns reporting off because the
     * lookup checks for null before calling.
     */
    public void setServiceEventListener(ServiceEventListener listener) {
        this.serviceEventListener = listener;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        MicroService service = instances.get(name);
        if (service != null) {
            return (T) service;
        }
        Class<? extends MicroService> impl = services.get(name);
        if (impl != null) {
            // One class registered under two names yields one shared object: if another name
            // already made an instance of this exact class, that object is cached for this name
            // too, so onCreate runs once per object.
            for (MicroService made : instances.values()) {
                if (made.getClass() == impl) {
                    service = made;
                }
            }
            try {
                if (service == null) {
                    // A missing or inaccessible no-argument constructor, or one that throws,
                    // raises a ReflectiveOperationException; it is logged below and falls through
                    // to the not-found path.
                    service = impl.getDeclaredConstructor().newInstance();
                    service.onCreate();
                }
                instances.put(name, service);
                return (T) service;
            } catch (ReflectiveOperationException e) {
                LogUtil.e(TAG, "cannot create " + impl.getName(), e);
            }
        }
        // Reached both for an unregistered name and for a failed creation, so callers get null in
        // either case and must handle it.
        LogUtil.w(TAG, "no service for " + name);
        if (serviceEventListener != null) {
            serviceEventListener.onFaild(name);
        }
        return null;
    }

    /** Destroys the services made so far; the next lookup makes them anew. */
    public synchronized void destroyServices() {
        // A set compared by identity, because one object can be cached under several names; each
        // distinct object gets exactly one onDestroy, whatever its equals does.
        Set<MicroService> destroyed = Collections.newSetFromMap(new IdentityHashMap<MicroService, Boolean>());
        for (MicroService service : instances.values()) {
            if (destroyed.add(service)) {
                service.onDestroy();
            }
        }
        instances.clear();
    }
}
