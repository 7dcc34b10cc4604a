package com.tencent.ai.tvs.core.common;

/** How a device is bound: the kind of push id its binding uses (the cloud's eIdType). */
public enum TVSDeviceBindType {
    TVS_SPEAKER(0),
    QQ_OPEN(1),
    SDK_SPEAKER(2);

    private final int internalValue;

    TVSDeviceBindType(int internalValue) {
        this.internalValue = internalValue;
    }

    public static int toInternalEnum(TVSDeviceBindType type) {
        return type.internalValue;
    }

    /** null for a value that names no bind type. */
    public static TVSDeviceBindType fromInternalEnum(int value) {
        for (TVSDeviceBindType type : values()) {
            if (type.internalValue == value) return type;
        }
        return null;
    }
}
