package com.tencent.ai.tvs.tskm.thirdpartyauth;

/** What a content provider's login gives back: its account's open id and access token. */
public class CpCredential {
    public final ThirdPartyCp cp;
    public final String appId;
    public final String openId;
    public final String accessToken;

    public CpCredential(ThirdPartyCp cp, String appId, String openId, String accessToken) {
        this.cp = cp;
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
