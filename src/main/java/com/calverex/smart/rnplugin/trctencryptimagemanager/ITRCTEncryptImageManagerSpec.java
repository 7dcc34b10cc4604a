/*
 * Declares the encrypted-image view manager's props (key, path, rotation, scale type, or path and
 * key together in one map) and its load failure and success events.
 */
package com.calverex.smart.rnplugin.trctencryptimagemanager;

import android.view.View;

/** The module's methods as its JS spec declares them. */
public interface ITRCTEncryptImageManagerSpec<T extends View> {
    void setEncryptKey(T view, String encryptKey);
    void setEncryptPath(T view, String encryptPath);
    void setRotation(T view, int rotation);
    void setScaleType(T view, int imageScaleType);
    void setEncryptPathAndKey(T view, com.facebook.react.bridge.ReadableMap encryptPathAndKey);
    void onEncryptImageLoadFailure(com.facebook.react.bridge.ReadableMap event);
    void onEncryptImageLoadSuccess(com.facebook.react.bridge.ReadableMap event);
}
