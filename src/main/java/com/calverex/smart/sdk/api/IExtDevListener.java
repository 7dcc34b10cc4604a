package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DpsInfoBean;

/** A device listener that also hears when and from where each data point report came. */
public interface IExtDevListener extends IDevListener {
    void onDpUpdate(String devId, DpsInfoBean dpsInfo);

    @Override
    default void onDpUpdate(String devId, String dpStr) {
    }
}
