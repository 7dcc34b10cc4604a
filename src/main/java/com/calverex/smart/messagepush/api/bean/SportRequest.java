package com.calverex.smart.messagepush.api.bean;

/** What a sport is started with: the watch, its kind, the user's height and weight, and its limits. */
public class SportRequest {
    public String devId;
    public String exerciseString;
    public String exerciseType;
    public String locationString;
    public int height;
    public int weight;
    public double mileageLimit;
    public int timeLimit;
    public boolean keepSportWhenBleDisconnect;
}
