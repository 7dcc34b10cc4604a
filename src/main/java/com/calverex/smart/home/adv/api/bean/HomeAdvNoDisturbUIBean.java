/*
 * Holds one do-not-disturb period for display. It has start and end time strings, flags for
 * whether the period repeats, whether it uses 24-hour format and whether it ends on the next day,
 * and a text of the days it repeats on. Every flag is a boxed Boolean that is null until it is
 * set.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

public class HomeAdvNoDisturbUIBean implements Serializable {

    private Boolean isLoop;//是否循环
    private Boolean is24HourFormat;//是否24小时格式

    private String startTime;
    private String endTime;

    /**
     * The next-day flag is stored as given; nothing here works it out from startTime and endTime.
     */
    private Boolean isNextDay;
    private String loopDayStr;

    /**
     * 是否24小时显示
     */
    public Boolean getIs24HourFormat() {
        // Returns null when the flag was never set, so callers that unbox it must check for null
        // first.
        return is24HourFormat;
    }

    public void setIs24HourFormat(Boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getLoop() {
        return isLoop;
    }

    public void setLoop(Boolean loop) {
        isLoop = loop;
    }

    public Boolean getNextDay() {
        return isNextDay;
    }

    public void setNextDay(Boolean nextDay) {
        isNextDay = nextDay;
    }

    public String getLoopDayStr() {
        return loopDayStr;
    }

    public void setLoopDayStr(String loopDayStr) {
        this.loopDayStr = loopDayStr;
    }

    @Override
    public String toString() {
        // Lists every field, including any flag that is still null.
        return "HomeAdvNoDisturbUIBean{" +
                "isLoop=" + isLoop +
                ", is24HourFormat=" + is24HourFormat +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isNextDay=" + isNextDay +
                ", loopDayStr='" + loopDayStr + '\'' +
                '}';
    }
}
