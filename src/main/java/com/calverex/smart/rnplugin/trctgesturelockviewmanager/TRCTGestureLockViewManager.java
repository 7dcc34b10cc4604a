/*
 * Exposes a gesture-lock pattern view to React Native under the name TYRCTGestureLockViewManager.
 * JS sets the expected password and the minimum length as props. When a drawn gesture ends, the
 * view's callback runs gestureResult, which either marks the pattern as an error or clears it. It
 * then sends an onGestureEnd event carrying the drawn password back to JS. The props are stored on
 * the manager, so every view it creates shares one password and one minimum.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.view.Drawl;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.view.GesturePasswordView;

import java.util.Map;

public class TRCTGestureLockViewManager extends SimpleViewManager<GesturePasswordView> implements ITRCTGestureLockViewManagerSpec<GesturePasswordView> {


    private ReactContext mReactContext;
    private String mPwd;
    private int mMinDrawableCount = 1;

    @ReactProp(name = "minDrawableCount")
    @Override
    public void setMinDrawableCount(GesturePasswordView view, int minDrawableCount) {
        mMinDrawableCount = minDrawableCount;
    }

    @ReactProp(name = "password")
    @Override
    public void setPassword(GesturePasswordView view, @Nullable String password) {
        mPwd = password;
    }

    /**
     * Picks the on-screen feedback. A pattern shorter than the minimum is an error. With no stored
     * password, any pattern that is long enough is cleared. Otherwise only an exact match is
     * cleared. Example: minimum 4, stored "1235": "12" errors, "1235" clears, "1236" errors. The
     * event is sent in every case.
     */
    private void gestureResult(String password, GesturePasswordView view) {
        if (password.length() < mMinDrawableCount) {
            view.getContent().setInputError();
        } else if (TextUtils.isEmpty(mPwd)) {
            view.getContent().clearScreen();
        } else if (password.equals(mPwd)) {
            view.getContent().clearScreen();
        } else {
            view.getContent().setInputError();
        }
        WritableMap event = Arguments.createMap();
        event.putString("password", password);
        onGestureEnd(view, event);
    }

    @Override
    public GesturePasswordView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Kept so onGestureEnd can reach the JS event emitter. It stays null until the first view
        // is created, and onGestureEnd drops events while it is null.
        mReactContext = reactContext;
        GesturePasswordView view = new GesturePasswordView(reactContext);
        view.setGestureCallBack(new Drawl.GestureCallBack() {
            @Override
            public void setPassWordAndLineListSize(String password, int size) {
                gestureResult(password, view);
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the direct event to the JS prop onGestureEnd, the same name passed to receiveEvent.
        return MapBuilder.of("onGestureEnd", MapBuilder.of("registrationName", "onGestureEnd"));
    }

    @Override
    public String getName() {
        return "TYRCTGestureLockViewManager";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    public void onGestureEnd(View view, WritableMap param) {
        ReactContext context = getReactApplicationContext();
        if (context == null || view == null) return;

        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onGestureEnd", param);
    }

}
