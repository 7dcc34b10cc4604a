package com.calverex.sdk.matterlib;

/**
 * The end of a bridged commissioning, as MatterSupportManager reports it.
 */
public interface MatterFlowListener {
    void onFinish();

    void onFail(String code, String msg);
}
