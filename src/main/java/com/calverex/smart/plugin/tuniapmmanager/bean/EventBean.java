package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/**
 * event: the event id and its attributes.
 */
public class EventBean {
    public String eventId;
    public Map<String, Object> event;
}
