package com.calverex.smart.statapi;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The statistics service: single events with their parameters, and timed events (begin, end) and
 * tracked events by instance id.
 */
public abstract class StatService extends MicroService {

    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> params);

    public abstract void eventObjectMap(String eventId, Map<String, Object> params);

    public abstract void beginEvent(String eventName, String identifier, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void endEvent(String identifier, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void trackEvent(String identifier, Map<String, Object> attributes, Map<String, Object> infos);
}
