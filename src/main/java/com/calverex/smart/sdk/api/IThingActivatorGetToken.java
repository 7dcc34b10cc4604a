package com.calverex.smart.sdk.api;

/** Hears the pairing token that the cloud gives for a home. */
public interface IThingActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
