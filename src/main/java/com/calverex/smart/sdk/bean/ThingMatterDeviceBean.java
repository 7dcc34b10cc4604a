package com.calverex.smart.sdk.bean;

/** A Matter device of the home: its fabric and node, and how it is reached. */
public class ThingMatterDeviceBean implements java.io.Serializable {
    private String devId;
    private long fabricId;
    private long nodeId;
    /** Controlled by this app (over the fabric), and not one of the maker's own Matter devices. */
    private boolean control;
    private boolean thingMatter;
    private boolean cloudOnline;

    public ThingMatterDeviceBean(String devId, long fabricId, long nodeId, boolean control, boolean thingMatter) {
        this.devId = devId;
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.control = control;
        this.thingMatter = thingMatter;
    }

    public String getDevId() {
        return devId;
    }

    public long getFabricId() {
        return fabricId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public boolean isControl() {
        return control;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public boolean isCloudOnline() {
        return cloudOnline;
    }

    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }
}
