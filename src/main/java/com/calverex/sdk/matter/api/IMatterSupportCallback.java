package com.calverex.sdk.matter.api;

import com.calverex.sdk.matter.bean.CommissionInfo;

/**
 * The steps of a commissioning that runs through the Matter support bridge.
 */
public interface IMatterSupportCallback {
    void onFail(String code, String error);

    void onFinish();

    /** The bridge asks this app to commission the device described by commissionInfo. */
    void onRequestAppCommission(CommissionInfo commissionInfo);
}
