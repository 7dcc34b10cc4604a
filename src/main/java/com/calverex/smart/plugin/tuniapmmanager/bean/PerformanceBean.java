package com.calverex.smart.plugin.tuniapmmanager.bean;

/**
 * performanceEvent: the launch stage (FMP, ...) and its performance data.
 */
public class PerformanceBean {
    public String launchData;
    public Object perfData;
}
