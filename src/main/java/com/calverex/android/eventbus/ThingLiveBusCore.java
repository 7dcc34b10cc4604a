/*
 * Keeps one ThingLiveData per channel name in a process-wide singleton; channels are created on
 * first lookup and dropped by name or by instance.
 */
package com.calverex.android.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ThingLiveBusCore {
    private ThingLiveBusCore() {

    }

    public static ThingLiveBusCore getDefault() {
        return InstanceHolder.INSTANCE;
    }

    private final Map<String, ThingLiveData<Object>> busMap = new ConcurrentHashMap<>(16);

    public void remove(String channelName) {
        busMap.remove(channelName);
    }

    public void remove(ThingLiveData thingLiveData) {
        // The two-argument remove drops the entry only if it still maps to this instance, so a
        // stale channel going inactive cannot evict a newer channel registered under the same
        // name.
        busMap.remove(thingLiveData.getChannelName(), thingLiveData);
    }

    public ThingLiveData<Object> with(String channelName) {
        return with(channelName, Object.class);
    }

    public <T> ThingLiveData<T> with(Class<T> clazz) {
        return with(clazz.getName(), clazz);
    }

    /**
     * Synchronized so two threads asking for a new name get the same instance. The class argument
     * only types the unchecked cast, so callers using different types on one name share one
     * channel.
     */
    public synchronized  <T> ThingLiveData<T> with(String channelName, Class<T> clazz) {
        ThingLiveData<Object> liveData = busMap.get(channelName);
        if (liveData == null) {
            liveData = new ThingLiveData<Object>(channelName);
            busMap.put(channelName, liveData);
        }
        return (ThingLiveData<T>) liveData;
    }


    public static final class InstanceHolder {
        private final static ThingLiveBusCore INSTANCE = new ThingLiveBusCore();

        private InstanceHolder() {
        }
    }
}
