package com.calverex.smart.android.user.bean;

/** A highway access token and when it expires (epoch ms). */
public class HighwayTokenBean {
    public String accessToken;
    public long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
