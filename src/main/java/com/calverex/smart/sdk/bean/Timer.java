/*
 * Mirrors one cloud timer entry as mutable fields with plain getters and setters. Every value
 * except status and the push flag is kept as a string, so time, loops and data points arrive
 * unparsed.
 */
package com.calverex.smart.sdk.bean;

/** A timer as the cloud lists it. */
public class Timer {
    private String id;
    private String timerId;
    private String time;
    private String loops;
    /** The data points, as JSON text. */
    private String value;
    /**
     * Stays 0 until setStatus runs.
     */
    private int status;
    private String remark;
    /**
     * The setter takes appPush and writes this field, and isAppPush() reads it back; it starts
     * false.
     */
    private boolean isAppPush;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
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
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public boolean isAppPush() { return isAppPush; }
    public void setAppPush(boolean appPush) { isAppPush = appPush; }
}
