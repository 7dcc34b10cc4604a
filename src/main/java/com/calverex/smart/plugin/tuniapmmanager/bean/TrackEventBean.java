package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/**
 * beginEvent, endEvent and trackEvent: the event, its instance, its attributes and infos.
 */
public class TrackEventBean {
    public String eventName;
    public String identifier;
    public Map<String, Object> attributes;
    public Map<String, Object> infos;
}
