package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import java.util.Map;

/**
 * A chat record to store in the current home: its request, source ("send" or the answer's),
 * type ("text" or a skill's), content, channel, session and options.
 */
public class InsertInfo {
    public String requestId;
    public String source;
    public String type;
    public Object data;
    public String channel;
    public String session;
    public Map<String, String> options;
}
