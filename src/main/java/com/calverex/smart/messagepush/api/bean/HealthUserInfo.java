package com.calverex.smart.messagepush.api.bean;

/** The user's health profile from the cloud: weight (kg) and height (cm). */
public class HealthUserInfo {
    public String weight;
    public String height;
}
