/*
 * Collects a timer's fields through the nested Builder, whose setters each write one field and
 * return the builder for chaining; build hands back the collected instance. The outer class has
 * getters only, no public setters. deviceType starts as DEVICE, and the other fields start null, 0
 * or false.
 */
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

/** A timer to add or update: its device or group, task name, time and data points (actions). */
public class ThingTimerBuilder {
    private String taskName;
    private String devId;
    private TimerDeviceTypeEnum deviceType = TimerDeviceTypeEnum.DEVICE;
    private int status;
    /**
     * Nothing here checks the loops text; AlarmTimerBean keeps it as seven day characters.
     */
    private String loops;
    private String aliasName;
    /** {"time": "HH:mm", "dps": {...}} */
    private String actions;
    private boolean appPush;
    private long timerId;

    public String getTaskName() { return taskName; }
    public String getDevId() { return devId; }
    public TimerDeviceTypeEnum getDeviceType() { return deviceType; }
    public int getStatus() { return status; }
    public String getLoops() { return loops; }
    public String getAliasName() { return aliasName; }
    public String getActions() { return actions; }
    public boolean isAppPush() { return appPush; }
    public long getTimerId() { return timerId; }

    public static class Builder {
        /**
         * One instance per Builder: build returns it, not a copy, so a setter called after build
         * changes a timer already handed out.
         */
        private final ThingTimerBuilder timer = new ThingTimerBuilder();

        public Builder taskName(String taskName) { timer.taskName = taskName; return this; }
        public Builder devId(String devId) { timer.devId = devId; return this; }
        public Builder deviceType(TimerDeviceTypeEnum type) { timer.deviceType = type; return this; }
        public Builder status(int status) { timer.status = status; return this; }
        public Builder loops(String loops) { timer.loops = loops; return this; }
        public Builder aliasName(String aliasName) { timer.aliasName = aliasName; return this; }
        public Builder actions(String actions) { timer.actions = actions; return this; }
        public Builder appPush(boolean appPush) { timer.appPush = appPush; return this; }
        public Builder timerId(long timerId) { timer.timerId = timerId; return this; }

        /**
         * Returns the same object every time; no field is checked or required.
         */
        public ThingTimerBuilder build() { return timer; }
    }
}
