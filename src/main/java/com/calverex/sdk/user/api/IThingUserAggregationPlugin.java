package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;

/** The SDK's account component: the user manager. */
public interface IThingUserAggregationPlugin {
    IUser getUserCoreManager();

    IThingUserCommonPlugin getUserCommonManager();
}
