package com.calverex.smart.uispecs.component.dialog.bean;

/** A countdown in seconds; -1 for a time, max or min not set. */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private final ContentTypeEnum type;
    private int time = -1;
    private int maxTime = -1;
    private int minTime = -1;
    private boolean counting;
    private boolean needStartCounting;

    public ContentTypeCountDownBean(ContentTypeEnum type, int time, boolean needStartCounting, boolean counting) {
        this.type = type;
        this.time = time;
        this.needStartCounting = needStartCounting;
        this.counting = counting;
    }

    @Override
    public ContentTypeEnum getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setIsCounting(boolean counting) {
        this.counting = counting;
    }

    /** Whether the page has the start button (and so may be counting as it opens). */
    public boolean isNeedStartCounting() {
        return needStartCounting;
    }
}
