/*
 * Abstract read access to the stored login, with storage left to subclasses. getAppId(platform)
 * asks for the app id of a given platform rather than of the current login.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

/** The stored login: platform, tokens and open id. */
public abstract class AccountInfoManager {
    public abstract String getAccessToken();

    public abstract String getAppId();

    public abstract String getAppId(ELoginPlatform platform);

    public abstract String getOpenId();

    public abstract ELoginPlatform getLoginPlatform();

    public abstract String getRefreshToken();
}
