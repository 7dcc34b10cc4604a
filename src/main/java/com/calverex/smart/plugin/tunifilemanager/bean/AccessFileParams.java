package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * access: the path to check.
 */
public class AccessFileParams {
    public String path;
}
