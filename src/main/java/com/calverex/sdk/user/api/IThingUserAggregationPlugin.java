package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.user.api.IUserHighwayManager;

/** The SDK's account component: the user manager. */
public interface IThingUserAggregationPlugin {
    IUser getUserCoreManager();

    IUserHighwayManager getUserHighwayManager();

    IThingUserCommonPlugin getUserCommonManager();

    /** Looks up the cloud's domains and links by business code and key. */
    IUser getUserDomainManager();
}
