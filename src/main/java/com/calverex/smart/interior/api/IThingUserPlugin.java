package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingUser;

/** The user component as the SDK's interior API hands it out: the one account manager. */
public interface IThingUserPlugin {
    IThingUser getUserInstance();
}
