package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * A policy as the cloud gives it: its link, version and sign (2 agreed).
 */
public class AuthorizePolicyStatusRespBean {
    public String link;
    public String version;
    public int sign;
}
