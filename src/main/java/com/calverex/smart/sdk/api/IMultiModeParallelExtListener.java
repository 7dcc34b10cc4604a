package com.calverex.smart.sdk.api;

/** A parallel multi-mode listener whose failures also carry what the SDK knows of them (e.g. a ConfigErrorBean of a device bound elsewhere). */
public interface IMultiModeParallelExtListener extends IMultiModeParallelListener {
    void onError(String uuid, String errorCode, String errorMsg, Object handler);

    @Override
    default void onError(String uuid, String errorCode, String errorMsg) {
        onError(uuid, errorCode, errorMsg, null);
    }
}
