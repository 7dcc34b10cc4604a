package com.calverex.smart.plugin.tuniapmmanager.bean;

/**
 * eventLink: node linkIndex (0 to 9) of the link chain linkId, with its parameters.
 */
public class EventLinkBean {
    public String linkId;
    public int linkIndex;
    public Object params;
}
