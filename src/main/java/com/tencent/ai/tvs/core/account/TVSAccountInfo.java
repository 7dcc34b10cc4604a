/*
 * Plain bean of login values with getters and setters and no checks, so any field stays null or 0
 * until it is set. Being Serializable, it can be stored or passed whole.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

import java.io.Serializable;

/** A snapshot of an account's login, as handed to the request senders and kept in TVSDevice. */
public class TVSAccountInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The request builders pass this to ELoginPlatform.toInternalEnum, which reads a field of it,
     * so it must be set before any request is built.
     */
    private ELoginPlatform platform;
    private String accessToken;
    private String refreshToken;
    private String openID;
    private long expireTime;
    /**
     * Sent by WupMemberApi as sQBId.
     */
    private String tvsID;
    /**
     * Sent as the account app id (strAcctAppId, strAppId or sAcctAppId) by the request builders.
     */
    private String appId;
    private String qbGuid;
    private String unionID;
    private String scope;

    public ELoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTvsID() {
        return tvsID;
    }

    public void setTvsID(String tvsID) {
        this.tvsID = tvsID;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setQbGuid(String qbGuid) {
        this.qbGuid = qbGuid;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
