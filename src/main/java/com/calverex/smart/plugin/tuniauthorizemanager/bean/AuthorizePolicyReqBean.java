package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * authorizePolicy: the policy type and version, and the answer (1 agreed).
 */
public class AuthorizePolicyReqBean {
    public String type;
    public String version;
    public int status;
}
