package com.calverex.smart.home.sdk.bean;

/** A device that a lightning (gateway-assisted) search found: its uuid and product id. */
public class LightningSearchBean {
    public String uuid;
    public String pid;
    public String mac;
}
