/*
 * Exposes to JavaScript photo capture on an RNCameraView and camera permission queries and
 * requests. capturePhoto finds the view by React tag on the UI thread and forwards the callback to
 * takePhoto when the camera is open. getPermissions reports "granted" or "denied" at once.
 * requestPermissions stores its callback and asks a PermissionAwareActivity; the answer comes back
 * through onRequestPermissionsResult, which invokes that stored callback. Without such an
 * activity, the current status is reported at once.
 */
package com.calverex.smart.rnplugin.trctcameraviewmotionmanager;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.calverex.smart.rnplugin.trctcameraviewmanager.camera.RNCameraView;

public class TRCTCameraViewMotionManager extends ReactContextBaseJavaModule implements ITRCTCameraViewMotionManagerSpec, PermissionListener {

    /**
     * Holds only the latest request callback; a second request made before the first result
     * replaces it, so only the newer caller is answered.
     */
    private Callback mRequestCallback;

    public TRCTCameraViewMotionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "TYRCTCameraViewMotionManager";
    }

    @Override
    @ReactMethod
    public void capturePhoto(int reactTag, Callback completion) {
        // The UI block runs on the UI thread after pending view operations have been applied.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    // A tag that resolves to some other view type throws here, and the catch
                    // reports E_TAKE_PICTURE_FAILED.
                    RNCameraView rnCameraView = (RNCameraView) nativeViewHierarchyManager.resolveView(reactTag);
                    if (rnCameraView.isCameraOpen()) {
                        // Completion is invoked later by the view, once the capture is saved or
                        // fails.
                        rnCameraView.takePhoto(completion);
                    } else {
                        completion.invoke("E_CAMERA_UNAVAILABLE", "Camera is not running");
                    }
                } catch (Exception e) {
                    completion.invoke("E_TAKE_PICTURE_FAILED", e.getMessage());
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void getPermissions(Callback completion) {
        // With no current activity, the permission is checked against the application context.
        if (null != getCurrentActivity()) {
            int permission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CAMERA);
            WritableMap writableMap = Arguments.createMap();
            if (permission == PackageManager.PERMISSION_GRANTED) {
                writableMap.putString("status", "granted");
            } else {
                writableMap.putString("status", "denied");
            }
            completion.invoke(writableMap);
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("status", ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
            completion.invoke(writableMap);
        }
    }

    @Override
    @ReactMethod
    public void requestPermissions(Callback completion) {
        // Stored before the request so that the result listener can answer it.
        mRequestCallback = completion;
        if (getCurrentActivity() instanceof PermissionAwareActivity) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            // Must match the code checked in onRequestPermissionsResult.
            int requestCode = 1002;
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(permissions, requestCode, this);
        } else {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("status", ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
            completion.invoke(writableMap);
        }
    }

    /**
     * Returns true only for request code 1002, which marks the result as handled; other codes are
     * left for other listeners.
     */
    @Override
    public boolean onRequestPermissionsResult(int i, String[] strings, int[] results) {
        if (i == 1002){
            WritableMap writableMap = Arguments.createMap();
            // Empty result arrays, which Android delivers when the request is interrupted, count
            // as denied.
            if (strings.length > 0 && results.length > 0){
                if (results[0] == PackageManager.PERMISSION_GRANTED) {
                    writableMap.putString("status", "granted");
                } else {
                    writableMap.putString("status", "denied");
                }
            } else {
                writableMap.putString("status", "denied");
            }
            mRequestCallback.invoke(writableMap);
            return true;
        }
        return false;
    }
}
