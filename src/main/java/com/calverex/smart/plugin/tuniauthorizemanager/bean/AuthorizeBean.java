package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * authorize and authorizeStatus: the scope (scope.record, scope.camera, ...).
 */
public class AuthorizeBean {
    public String scope;
}
