package com.calverex.smart.device.restart.bean;

import java.util.List;

/** The answer to "add", "update", "delete" and "immediate": for an add, the ids of the new timers. */
public class DeviceRestartDataResponse extends DeviceRestartBaseResponse {
    private List<String> timers;

    public List<String> getTimers() { return timers; }
    public void setTimers(List<String> timers) { this.timers = timers; }
}
