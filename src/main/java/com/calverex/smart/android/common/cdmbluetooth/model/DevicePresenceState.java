/*
 * Keeps a mutable record for one associated device, keyed by its fixed address; the setters let
 * presence events update name, observing, in-range, connected and signal values in place.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

/** What the app knows of one associated device: observed, in range, connected, its last signal. */
public class DevicePresenceState {
    /**
     * Fixed at construction, unlike every other field.
     */
    private final String address;
    private String name;
    /**
     * observing, present and connected start false, and lastRssi starts at 0, until a setter runs.
     */
    private boolean observing;
    private boolean present;
    private boolean connected;
    private int lastRssi;

    public DevicePresenceState(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isObserving() {
        return observing;
    }

    public void setObserving(boolean observing) {
        this.observing = observing;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getLastRssi() {
        return lastRssi;
    }

    public void setLastRssi(int lastRssi) {
        this.lastRssi = lastRssi;
    }
}
