package com.calverex.sdk.hardware.enums;

/** The frame types of the devices' LAN protocol. */
public enum FrameTypeEnum {
    /** An extended JSON stream ({"reqType": ..., "data": ...}). */
    FRM_LAN_EXT_STREAM(64);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
