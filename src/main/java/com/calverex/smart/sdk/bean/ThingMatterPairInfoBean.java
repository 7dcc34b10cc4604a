package com.calverex.smart.sdk.bean;

/**
 * The cloud's pairing info for a Matter device: its setup passcode, empty when the cloud has none.
 */
public class ThingMatterPairInfoBean {
    public String passcode;
    public int status;
}
