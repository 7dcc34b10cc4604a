/*
 * Exposes an RNCameraView to React Native as TYRCTCameraViewManager, forwarding picture size,
 * flash mode and type props straight to the view. The context kept at view creation is later used
 * to send mount errors to JavaScript for that view's id.
 */
package com.calverex.smart.rnplugin.trctcameraviewmanager;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.rnplugin.trctcameraviewmanager.camera.RNCameraView;

import java.util.Map;

public class TRCTCameraViewManager extends SimpleViewManager<RNCameraView> implements ITRCTCameraViewManagerSpec<RNCameraView> {
    private ReactContext mReactContext;

    @ReactProp(name = "pictureSize")
    public void setPictureSize(RNCameraView view, String pictureSize) {
        view.setPictureSize(pictureSize);
    }
    @ReactProp(name = "flashMode")
    public void setFlashMode(RNCameraView view, String flashMode) {
        view.setFlashMode(flashMode);
    }
    @ReactProp(name = "type")
    public void setType(RNCameraView view, String mtype){
        view.setType(mtype);
    }

    @Override
    public String getName() {
        return "TYRCTCameraViewManager";
    }

    @Override
    public RNCameraView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new RNCameraView(reactContext);
    }

    @Override
    public void onMountError(View view, WritableMap event) {
        ReactContext reactContext = getReactApplicationContext();
        // Errors reported before any view instance exists, or without a view, are dropped because
        // no context or target id is available.
        if(null != reactContext && null != view) {
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
                    "onMountError", event);
        }
    }


    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    public  Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // No direct event type mappings are added here.
        return MapBuilder.<String, Object>builder().build();
    }

}
