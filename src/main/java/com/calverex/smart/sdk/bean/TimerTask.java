package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** The timers of one task (category) of a device or group. */
public class TimerTask {
    private String category;
    private List<Timer> timerList = new ArrayList<>();

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public List<Timer> getTimerList() { return timerList; }
    public void setTimerList(List<Timer> timerList) { this.timerList = timerList; }
}
