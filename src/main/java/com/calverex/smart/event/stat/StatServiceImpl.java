/*
 * Plain events are sent to ThingStatSdk as type "event" with their parameters. Timed events keep a
 * map from identifier to event name, because the track and end calls carry only the identifier yet
 * are reported under the name given at begin.
 */
package com.calverex.smart.event.stat;

import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistics service over ThingStatSdk: each event goes to the cloud's event log; a timed
 * event's begin, track and end points go under the name it was begun with.
 */
@ThingService("com.calverex.smart.statapi.StatService")
public class StatServiceImpl extends StatService {
    /**
     * Synchronized so concurrent begin, track and end calls can share it.
     */
    private final Map<String, String> begunEvents = Collections.synchronizedMap(new HashMap<>());

    @Override
    public void event(String eventId) {
        eventObjectMap(eventId, new HashMap<>());
    }

    @Override
    public void event(String eventId, Map<String, String> params) {
        // Copies the strings into an Object map; a null params map throws NullPointerException
        // here.
        eventObjectMap(eventId, new HashMap<>(params));
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> params) {
        ThingStatSdk.getInstance().reportEvent(eventId, "event", null, params, false);
    }

    @Override
    public void beginEvent(String eventName, String identifier, Map<String, Object> attributes, Map<String, Object> infos) {
        begunEvents.put(identifier, eventName);
        report(eventName, "begin", identifier, attributes, infos);
    }

    @Override
    public void endEvent(String identifier, Map<String, Object> attributes, Map<String, Object> infos) {
        // Removing the entry means a second end for the same identifier, or an unknown identifier,
        // is reported with a null event name.
        report(begunEvents.remove(identifier), "end", identifier, attributes, infos);
    }

    @Override
    public void trackEvent(String identifier, Map<String, Object> attributes, Map<String, Object> infos) {
        // Reads without removing, so any number of track calls may come before the end.
        report(begunEvents.get(identifier), "track", identifier, attributes, infos);
    }

    /**
     * Infos are put after attributes, so a key in both takes the infos value, and the "identifier"
     * key added last overrides either.
     */
    private void report(String eventName, String type, String identifier, Map<String, Object> attributes, Map<String, Object> infos) {
        Map<String, Object> params = new HashMap<>();
        if (attributes != null) {
            params.putAll(attributes);
        }
        if (infos != null) {
            params.putAll(infos);
        }
        params.put("identifier", identifier);
        ThingStatSdk.getInstance().reportEvent(eventName, type, null, params, false);
    }
}
