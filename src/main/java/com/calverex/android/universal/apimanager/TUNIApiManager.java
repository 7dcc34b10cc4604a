/*
 * Forwards each static call unchanged to TUNIMethodCallProxy, including the lifecycle and
 * permission callbacks; only registration also involves TUNINativeEventManager. unRegister first
 * unregisters the context from the proxy and then releases it from the event manager, so teardown
 * reaches both, while register initialises the event manager alone. The private constructor keeps
 * the class from being instantiated.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;

/**
 * The first-generation entry of plug-in calls, with JSON text in and out. A container registers
 * its context when it starts (its native events then reach it) and unregisters it at the end.
 */
public class TUNIApiManager {

    private TUNIApiManager() {
    }

    public static void register(TUNIContext ref) {
        TUNINativeEventManager.getInstance().initial(ref);
    }

    public static void unRegister(TUNIContext ref) {
        TUNIMethodCallProxy.unRegister(ref);
        TUNINativeEventManager.getInstance().release(ref);
    }

    /**
     * Returns nothing; any result arrives through successCallback or errorCallback.
     */
    public static void call(TUNIContext ref, String moduleName, String method, String params, ITUNIChannelCallback successCallback, ITUNIChannelCallback errorCallback) {
        TUNIMethodCallProxy.call(ref, moduleName, method, params, successCallback, errorCallback);
    }

    /**
     * Uses the same proxy method name as call, chosen by overload: without callbacks, the result
     * text is returned directly.
     */
    public static String callSync(TUNIContext ref, String moduleName, String method, String params) {
        return TUNIMethodCallProxy.call(ref, moduleName, method, params);
    }

    public static void getPluginConstantsWithContext(TUNIContext ref, ITUNIChannelCallback successCallback, ITUNIChannelCallback errorCallback) {
        TUNIMethodCallProxy.getPluginConstants(ref, successCallback, errorCallback);
    }

    public static void onActivityResult(TUNIContext ref, int requestCode, int resultCode, Intent data) {
        TUNIMethodCallProxy.onActivityResult(ref, requestCode, resultCode, data);
    }

    public static void onContainerPause(TUNIContext ref) {
        TUNIMethodCallProxy.onContainerPause(ref);
    }

    public static void onContainerResume(TUNIContext ref) {
        TUNIMethodCallProxy.onContainerResume(ref);
    }

    public static void onContainerDestroy(TUNIContext ref) {
        TUNIMethodCallProxy.onContainerDestroy(ref);
    }

    public static void onRequestPermissionsResult(TUNIContext ref, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TUNIMethodCallProxy.onRequestPermissionsResult(ref, requestCode, permissions, grantResults);
    }
}
