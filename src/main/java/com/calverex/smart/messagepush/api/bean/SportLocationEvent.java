package com.calverex.smart.messagepush.api.bean;

import java.util.List;
import java.util.Set;

/** The state of a running sport: place, distance, rate, calories, steps, heart rate and paces. */
public class SportLocationEvent {
    public double latitude;
    public double longitude;
    public double mileage;
    public double rate;
    public int calorie;
    public int step;
    public int statusType;
    public double locationTime;
    public int heart_rate_avg;
    public int heart_rate_min;
    public int heart_rate_max;
    public Integer[] pace_list;
    public Set<String> sport_trend_code;
    private List<SportBean> locations;

    public List<SportBean> getLocations() { return locations; }
    public void setLocations(List<SportBean> locations) { this.locations = locations; }
}
