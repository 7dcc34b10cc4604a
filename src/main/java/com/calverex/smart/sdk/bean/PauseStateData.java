package com.calverex.smart.sdk.bean;

/** A pairing that paused at a stage (e.g. the device waits for the Wi-Fi), with its status there. */
public class PauseStateData {
    public String uuid;
    public int configStage;
    public int status;

    public PauseStateData(String uuid, int configStage, int status) {
        this.uuid = uuid;
        this.configStage = configStage;
        this.status = status;
    }
}
