/*
 * Holds the single flag that authorizePolicy returns.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * authorizePolicy's answer.
 */
public class AuthorizePolicyRespBean {
    public boolean agreed;
}
