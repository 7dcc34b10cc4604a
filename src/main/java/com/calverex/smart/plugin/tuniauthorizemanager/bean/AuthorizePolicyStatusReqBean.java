package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * authorizePolicyStatus: the policy type.
 */
public class AuthorizePolicyStatusReqBean {
    public String type;
}
