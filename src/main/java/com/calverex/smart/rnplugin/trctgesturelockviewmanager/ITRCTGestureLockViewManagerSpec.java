package com.calverex.smart.rnplugin.trctgesturelockviewmanager;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTGestureLockViewManagerSpec<T extends View> {
    void setMinDrawableCount(T view, int minDrawableCount);
    void setPassword(T view, String password);
    void onGestureEnd(View view, WritableMap param);
}
