package com.calverex.smart.sdk.api;

import com.calverex.sdk.user.model.IUser;

/** The account as ThingHomeSdk hands it out. */
public interface IThingUser extends IUser {
}
