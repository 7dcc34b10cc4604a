package com.calverex.smart.android.ble.bean;

/** A step that a BLE pairing reached, for the device with this uuid. */
public class ActivatorStep {
    public String step;
    public String uuid;

    public ActivatorStep(String step, String uuid) {
        this.step = step;
        this.uuid = uuid;
    }
}
