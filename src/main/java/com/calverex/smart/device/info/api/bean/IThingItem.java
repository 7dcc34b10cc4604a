package com.calverex.smart.device.info.api.bean;

/** One row of the device info list; target names what it shows (e.g. "ip_address"). */
public abstract class IThingItem {
    public String target;
    /** Drawn by its own delegate rather than as a plain info row. */
    public boolean isCustomUI;
    /** A click goes to the page's custom click listener. */
    public boolean customClick;

    public IThingItem() {
    }

    public IThingItem(String target) {
        this.target = target;
    }
}
