package com.calverex.sdk.device.enums;

/** A firmware upgrade's status as the device reports it, by its number on the wire. */
public enum DevUpgradeStatusEnum {
    DEFAULT(0),
    READY(1),
    UPGRADING(2),
    SUCCESS(3),
    FAILURE(4),
    WAITING_EXECUTE(5),
    TIMEOUT(7),
    /** A product (PID) upgrade ended: the device now runs as another product. */
    OTA_DEVICE_PID_TYPE(20),
    DOWNLOADING(100);

    private final int status;

    DevUpgradeStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static DevUpgradeStatusEnum to(int status) {
        for (DevUpgradeStatusEnum value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return DEFAULT;
    }
}
