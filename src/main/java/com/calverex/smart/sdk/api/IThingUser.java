package com.calverex.smart.sdk.api;

import com.calverex.sdk.user.model.IUser;

/** The account as ThingHomeSdk hands it out. */
public interface IThingUser extends IUser {
    /** The domain of a business (e.g. "online_customer") under key, as cached for the account; null when none is. */
    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);
}
