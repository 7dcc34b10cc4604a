package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

/** Hears each resolved DNS-SD record of a commissionable node. */
public interface IHostAddressListener {
    void hostAddress(MatterDiscoveryInfo matterDiscoveryInfo);

    void onFailure(String errorCode, String errorMsg);
}
