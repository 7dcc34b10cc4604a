/*
 * Serializable bean that IDeviceDoubleControlManager both returns in its list queries and takes
 * back in linkDevice; its strings start null and are set only through setters.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** A device that can be linked to a device for double control, and its group (parentId). */
public class DevLinkBean implements java.io.Serializable {
    private String devId;
    private String name;
    private String parentId;
    /**
     * Primitive boolean, so an unset value reads false rather than null.
     */
    private boolean relate;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isRelate() {
        return relate;
    }

    public void setRelate(boolean relate) {
        this.relate = relate;
    }
}
