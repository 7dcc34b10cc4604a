package com.tencent.ai.tvs.tskm.thirdpartyauth;

/** A content provider's app registration. */
public class CpConfiguration {
    public final String appId;

    public CpConfiguration(String appId) {
        this.appId = appId;
    }
}
