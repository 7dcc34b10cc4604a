package com.tencent.ai.tvs.core.account;

/** The stored profile of the logged-in user. */
public abstract class UserInfoManager {
}
