package com.calverex.smart.framework.config;

/** A page route by class: an Activity or a Fragment. */
public class RoutePageModel {
    public Class<?> name;

    public RoutePageModel(Class<?> name) {
        this.name = name;
    }
}
