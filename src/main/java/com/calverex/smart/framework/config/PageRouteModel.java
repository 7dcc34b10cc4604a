package com.calverex.smart.framework.config;

/** A page route by class name. */
public class PageRouteModel {
    public String name;
}
