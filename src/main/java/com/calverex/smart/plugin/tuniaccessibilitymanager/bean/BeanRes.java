package com.calverex.smart.plugin.tuniaccessibilitymanager.bean;

/**
 * Whether the device is in accessibility mode.
 */
public class BeanRes {
    public boolean isAccessibilityMode;
}
