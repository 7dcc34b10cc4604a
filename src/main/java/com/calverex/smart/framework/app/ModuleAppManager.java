/*
 * A process-wide singleton keeps four maps: from route target to app class, from class name to app
 * class, from class name to created app, and from event to the apps that take it. register and
 * registerEvent fill the class maps. The getters resolve a target or name to a class, then create
 * its app through its no-argument constructor on first use and reuse it on later calls. Every
 * method is synchronized on the one instance, so registration and lookups from different threads
 * do not interleave.
 */
package com.calverex.smart.framework.app;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.thingmodule_annotation.ThingRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ModuleApps by route target (from their @ThingRouter) and by app event; each app is created
 * once, on first use.
 */
public class ModuleAppManager {
    private static final String TAG = "ModuleAppManager";
    private static final ModuleAppManager INSTANCE = new ModuleAppManager();

    private final Map<String, Class<? extends ModuleApp>> targets = new HashMap<>();
    private final Map<String, Class<? extends ModuleApp>> classes = new HashMap<>();
    private final Map<String, ModuleApp> apps = new HashMap<>();
    private final Map<String, List<EventModule>> events = new HashMap<>();

    public static ModuleAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<? extends ModuleApp> app) {
        // Keyed by class name, so registering the same class twice keeps one entry.
        classes.put(app.getName(), app);
        ThingRouter router = app.getAnnotation(ThingRouter.class);
        if (router != null) {
            for (String target : router.value()) {
                // A later app that names the same target replaces the earlier one.
                targets.put(target, app);
            }
        }
    }

    /** The app takes the event on the main thread, or off it when thread is set. */
    public synchronized void registerEvent(String event, Class<? extends ModuleApp> app, boolean thread) {
        classes.put(app.getName(), app);
        List<EventModule> modules = events.get(event);
        if (modules == null) {
            modules = new ArrayList<>();
            events.put(event, modules);
        }
        // A repeated registration of the same app for an event is ignored, and the first thread
        // flag stays.
        for (EventModule module : modules) {
            if (module.name.equals(app.getName())) {
                return;
            }
        }
        modules.add(new EventModule(app.getName(), thread));
    }

    public synchronized ModuleApp getModuleAppByTarget(String target) {
        Class<? extends ModuleApp> app = targets.get(target);
        return app == null ? null : getModuleAppByClass(app.getName());
    }

    public synchronized String getModuleClassByTarget(String target) {
        Class<? extends ModuleApp> app = targets.get(target);
        return app == null ? null : app.getName();
    }

    public synchronized List<EventModule> getEventApps(String event) {
        // Returns the stored list itself, or null for an unknown event.
        return events.get(event);
    }

    public synchronized ModuleApp getModuleAppByClass(String name) {
        ModuleApp app = apps.get(name);
        Class<? extends ModuleApp> clazz = classes.get(name);
        // An app is created once per name; a failed creation is logged, not cached, and tried
        // again on the next call.
        if (app == null && clazz != null) {
            try {
                // Needs a no-argument constructor; when creation fails, the error is logged and
                // null is returned.
                app = clazz.getDeclaredConstructor().newInstance();
                apps.put(name, app);
            } catch (ReflectiveOperationException e) {
                LogUtil.e(TAG, "cannot create " + name, e);
            }
        }
        return app;
    }
}
