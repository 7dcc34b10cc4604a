package com.calverex.smart.health.model;

/**
 * The watch data points that the app keeps on the phone between connections (WatchDpManager):
 * each with its DP id and DP code.
 */
public enum WatchDpCode {
    STEP_COUNT("101", "step_count"),
    HEART_RATE("102", "heart_rate"),
    BLOOD_OXYGEN("103", "blood_oxygen"),
    BATTERY_PERCENTAGE("104", "battery_percentage");

    private final String dpId;
    private final String dpCode;

    WatchDpCode(String dpId, String dpCode) {
        this.dpId = dpId;
        this.dpCode = dpCode;
    }

    public String getDpId() {
        return dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public static boolean isEquals(String dpCode) {
        for (WatchDpCode code : values()) {
            if (code.dpCode.equals(dpCode)) {
                return true;
            }
        }
        return false;
    }
}
