package com.calverex.smart.android.user.api;

/** Hands out the user's access token for the highway (developer API) server. */
public interface IUserHighwayManager {
    void requestHighwayToken(IHighwayTokenCallback callback);
}
