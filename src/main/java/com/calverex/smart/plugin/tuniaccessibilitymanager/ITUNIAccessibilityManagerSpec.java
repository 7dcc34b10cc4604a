/*
 * Declares the accessibility calls a mini app can make: an asynchronous query answered through the
 * success or error callback, a synchronous query that returns its result directly, and the change
 * event that carries the new mode.
 */
package com.calverex.smart.plugin.tuniaccessibilitymanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaccessibilitymanager.bean.BeanRes;

/**
 * The device's accessibility mode and its changes (module TUNIAccessibilityManager).
 */
public interface ITUNIAccessibilityManagerSpec {
    void getAccessibilityMode(ITUNIChannelCallback<ThingPluginResult<BeanRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult getAccessibilityModeSync();

    /**
     * Event TUNIAccessibilityManager.onAccessibilityModeChange.
     */
    void onAccessibilityModeChange(BeanRes res);
}
