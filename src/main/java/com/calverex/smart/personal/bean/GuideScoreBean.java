/*
 * Serializable holder for a start counter, the time of the last start and the last guide score,
 * with plain getters and setters and a toString that lists all three.
 */
package com.calverex.smart.personal.bean;

import chip.devicecontroller.SharedHelpers;

import java.io.Serializable;

public class GuideScoreBean implements Serializable {
    private long lastGuideScore;
    private long lastStartTime;
    /**
     * Starts at zero with the no-argument constructor, as the two long fields do by default.
     */
    private int startCount = 0;

    public GuideScoreBean() {
    }

    /**
     * Arguments run count, start time, score, the reverse of the field declarations; swapping the
     * two longs still compiles.
     */
    public GuideScoreBean(int startCount, long lastStartTime, long lastGuideScore) {
        this.startCount = startCount;
        this.lastStartTime = lastStartTime;
        this.lastGuideScore = lastGuideScore;
    }

    public long getLastGuideScore() {
        return this.lastGuideScore;
    }

    public long getLastStartTime() {
        return this.lastStartTime;
    }

    public int getStartCount() {
        return this.startCount;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GuideScoreBean{startCount=");
        sb.append(this.startCount);
        sb.append(", lastStartTime=");
        sb.append(this.lastStartTime);
        sb.append(", lastGuideScore=");
        return SharedHelpers.endToString(sb, this.lastGuideScore, '}');
    }
}
