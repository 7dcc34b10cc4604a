package com.calverex.smart.android.ble.enums;

/** Why a device refused a remote action sent to it by beacon. */
public enum BeaconRemoteErrorCode {
    FAILURE(1),
    ALREADY_OPEN(2),
    ANTI_LOCK_REFUSAL(3),
    TRIAL_ERROR_LOCK(4);

    public final int code;

    BeaconRemoteErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
