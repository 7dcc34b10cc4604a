package com.calverex.smart.interior.log;

import java.util.Map;

/** The SDK's log component: statistics events, each an event id and its fields. */
public interface IThingLogPlugin {
    void event(String eventId, Map<String, ?> data);
}
