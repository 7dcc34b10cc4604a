package com.calverex.smart.android.device.enums;

/** The access mode of a data point (its schema's mode). */
public enum ModeEnum {
    RW("rw"),
    RO("ro"),
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
