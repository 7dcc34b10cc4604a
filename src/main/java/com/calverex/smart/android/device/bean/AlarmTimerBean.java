package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/** One timer of a device or group as the timer screens show it: time, repeat days, data points. */
public class AlarmTimerBean implements Serializable {
    private String id;
    /** The cloud's timer id (the timer screens' key for status, edit and delete). */
    private String groupId;
    private String timerId;
    private String time;
    /** Seven characters, Sunday first: "1" where the timer repeats on that day (a new timer: none). */
    private String loops = "0000000";
    /** The data points to set, as JSON text. */
    private String value;
    private int status;
    private String aliasName;
    private String timezoneId;
    private boolean isAppPush;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getTimerId() { return timerId; }
    public void setTimerId(String timerId) { this.timerId = timerId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public boolean isIsAppPush() { return isAppPush; }
    public void setIsAppPush(boolean isAppPush) { this.isAppPush = isAppPush; }
    public boolean isAppPush() { return isAppPush; }
    public void setAppPush(boolean isAppPush) { this.isAppPush = isAppPush; }
}
