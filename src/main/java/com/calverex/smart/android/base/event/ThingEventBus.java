/*
 * Delivers posted events by reflection. post walks each registered subscriber and every public
 * method of its class, and calls those named onEvent or onEventMainThread whose single parameter
 * accepts the event. The list is copy-on-write, so registering or unregistering during a post
 * leaves the running loop on its snapshot.
 */
package com.calverex.smart.android.base.event;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: a registered object's public one-argument methods named onEvent (run on
 * the posting thread) or onEventMainThread (run on the main thread) get every posted event of
 * their argument's type.
 */
public class ThingEventBus {
    private static final ThingEventBus DEFAULT = new ThingEventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ThingEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // isInstance also matches supertypes, so onEvent(Object) takes every event, and
                // two matching overloads both run. A null event matches nothing.
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, subscriber, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(method, subscriber, event);
                    } else {
                        // The queued call runs after post returns and still reaches a subscriber
                        // that unregisters in the meantime.
                        main.post(() -> invoke(method, subscriber, event));
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside a handler arrives wrapped in InvocationTargetException, a
            // ReflectiveOperationException, so it is logged here and delivery goes on to the
            // remaining methods and subscribers.
            L.e("ThingEventBus", "event " + event + " to " + subscriber + " failed", e);
        }
    }
}
