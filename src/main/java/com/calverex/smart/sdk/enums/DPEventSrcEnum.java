package com.calverex.smart.sdk.enums;

/** Who sent a data point command (recorded with the command). */
public enum DPEventSrcEnum {
    DP_EVENT_SRC_RN,
    DP_EVENT_SRC_H5,
    DP_EVENT_SRC_NATIVE
}
