package com.calverex.smart.messagepush.api.bean;

/** The time (s) taken for one kilometre of a sport; isReport once it was handed on. */
public class SportTrendPaceBean {
    public int mileage;
    public int time;
    public boolean isReport;
}
