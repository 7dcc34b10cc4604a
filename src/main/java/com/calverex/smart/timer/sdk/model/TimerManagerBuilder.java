/*
 * Carries one request's fields: device or group, category, timer id, time, data-point map, loops,
 * alias, push and on/off flags, and the callback. The nested Builder sets the fields, and only
 * deviceId also has a setter on the built object. build() returns the one instance the Builder
 * made, so every build() call gives the same object, and a setter called after build() changes a
 * request already handed out.
 */
package com.calverex.smart.timer.sdk.model;

import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack;

import java.util.Map;

/** A request to ThingTimerManager: whose timers, which timer, its settings, and where the answer goes. */
public class TimerManagerBuilder {
    private String deviceId;
    /**
     * A primitive, so a request that never sets a group carries 0.
     */
    private long groupId;
    private String category;
    private String timerId;
    private String time;
    private Map<String, Object> dps;
    private String loops;
    private String aliasName;
    /**
     * Unset flags stay false.
     */
    private boolean isAppPush;
    private boolean isOpen;
    private IThingTimerCallBack callback;

    public String getDeviceId() { return deviceId; }
    /**
     * The only field that can still change after build().
     */
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public long getGroupId() { return groupId; }
    public String getCategory() { return category; }
    public String getTimerId() { return timerId; }
    public String getTime() { return time; }
    /**
     * Returns the same map reference that setDps stored, so changes to it show in the request.
     */
    public Map<String, Object> getDps() { return dps; }
    public String getLoops() { return loops; }
    public String getAliasName() { return aliasName; }
    public boolean isAppPush() { return isAppPush; }
    public boolean isOpen() { return isOpen; }
    public IThingTimerCallBack getCallback() { return callback; }

    public static class Builder {
        /**
         * Created with the Builder, so all setters write into this single instance.
         */
        private final TimerManagerBuilder b = new TimerManagerBuilder();

        public Builder setDeviceId(String deviceId) { b.deviceId = deviceId; return this; }
        public Builder setGroupId(long groupId) { b.groupId = groupId; return this; }
        public Builder setCategory(String category) { b.category = category; return this; }
        public Builder setTimerId(String timerId) { b.timerId = timerId; return this; }
        public Builder setTime(String time) { b.time = time; return this; }
        public Builder setDps(Map<String, Object> dps) { b.dps = dps; return this; }
        public Builder setLoops(String loops) { b.loops = loops; return this; }
        public Builder setAliasName(String aliasName) { b.aliasName = aliasName; return this; }
        public Builder setAppPush(boolean appPush) { b.isAppPush = appPush; return this; }
        public Builder setOpen(boolean open) { b.isOpen = open; return this; }
        public Builder setCallback(IThingTimerCallBack callback) { b.callback = callback; return this; }

        /**
         * No validation or copy: fields never set stay null, 0 or false.
         */
        public TimerManagerBuilder build() { return b; }
    }
}
