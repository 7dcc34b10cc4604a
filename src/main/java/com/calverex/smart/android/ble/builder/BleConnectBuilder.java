/*
 * Collects connection options by chained setters on the same object, which is then read back
 * through getters, with no build step and no checks.
 */
package com.calverex.smart.android.ble.builder;

/** One BLE device to connect to, and how hard to try. */
public class BleConnectBuilder {
    public enum Level {
        NORMAL, FORCE
    }

    private String devId;
    /**
     * Without setLevel the attempt is NORMAL; directConnect defaults to false and devId to null.
     */
    private Level level = Level.NORMAL;
    private boolean directConnect;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }
}
