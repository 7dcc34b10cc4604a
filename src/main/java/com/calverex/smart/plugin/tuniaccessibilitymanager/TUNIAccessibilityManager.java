/*
 * A plugin that reports whether the device is in accessibility mode and pushes changes to the
 * plugin's UNI context as events. Mode is read from two secure settings: the global accessibility
 * flag, then the list of enabled services. A content observer on the services setting is
 * registered when the plugin is built and removed when its container is destroyed. Callers can
 * also query the mode on demand, through callbacks or synchronously.
 */
package com.calverex.smart.plugin.tuniaccessibilitymanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniaccessibilitymanager.bean.BeanRes;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * TUNIAccessibilityManager
 * 
 * Accessibility Manager Plugin for Thing UNI Framework
 * Provides accessibility detection and monitoring capabilities
 *
 */
public class TUNIAccessibilityManager extends ThingBaseUniPlugin implements ITUNIAccessibilityManagerSpec {

    /**
     * Constructor
     *
     * @param context TUNI context
     */
    public TUNIAccessibilityManager(TUNIContext context) {
        super(context);
        // When no application context is available, no observer is registered, and changes are
        // never pushed for this instance.
        Context ctx = MicroContext.getApplication();
        if (ctx != null) {
            ContentResolver resolver = ctx.getContentResolver();

            // mainHandler is already set here because instance field initializers run right after
            // super() and before the rest of the constructor body. As a result, onChange is
            // delivered on the main looper.
            accessibilityObserver = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean accessibilityEnable = isAccessibilityEnabled(ctx);
                    BeanRes beanRes = new BeanRes();
                    beanRes.isAccessibilityMode = accessibilityEnable;
                    // The mode is rechecked on each change, and the event is forwarded only while
                    // a UNI context is attached.
                    if (getUniContext() != null) {
                        L.v("TUNIAccessibilityManager", "onChange: " + accessibilityEnable);
                        onAccessibilityModeChange(beanRes);
                    }
                }
            };

            // Register the Observer
            resolver.registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES),
                    false,
                    accessibilityObserver);
        }
    }

    /**
     * Check if device is in accessibility mode
     *
     * @param context Application context
     * @return true if accessibility is enabled, false otherwise
     */
    private boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();

        // If the flag setting is missing, the value stays 0, so the result falls through to the
        // services check.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    resolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            L.d("TUNIAccessibilityManager", "ACCESSIBILITY_ENABLED not found");
        }

        // The flag short-circuits the check. For example, a flag of 0 with an enabled-services
        // value of blank or null gives false, while any non-blank services list gives true.
        if (accessibilityEnabled == 1) {
            return true;
        }

        String enabledServices = Settings.Secure.getString(
                resolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        return enabledServices != null && !enabledServices.trim().isEmpty();
    }
    private ContentObserver accessibilityObserver;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Get accessibility mode
     *
     * @param successCallback Success callback with result
     * @param errorCallback Error callback
     */
    @WorkerThread
    @Override
    public void getAccessibilityMode(
            ITUNIChannelCallback<ThingPluginResult<BeanRes>> successCallback,
            ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            // Failures are reported through errorCallback with the UNDEFINED_METHOD code, which
            // covers both a null context and any exception thrown while reading settings.
            Context context = getContext();
            if (context == null) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_METHOD,
                        "Failed to get accessibility mode: context is null");
                return;
            }

            // Check if accessibility services are enabled
            boolean isAccessibilityEnabled = isAccessibilityEnabled(context);

            BeanRes beanRes = new BeanRes();
            beanRes.isAccessibilityMode = isAccessibilityEnabled;

            // The success callback is optional; when it is null, the result is computed and
            // discarded.
            if (successCallback != null) {
                TUNIResultUtil.success(successCallback, beanRes);
            }

        } catch (Exception e) {
            if (errorCallback != null) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_METHOD,
                        "Failed to get accessibility mode: " + e.getMessage());
            }
        }
    }

    /**
     * Get accessibility mode synchronously
     *
     * @return ThingPluginResult with BeanRes containing accessibility status
     */
    @Override
    public ThingPluginResult getAccessibilityModeSync() {
        try {
            Context context = getContext();
            if (context == null) {
                ThingPluginResult<BeanRes> errorResult = new ThingPluginResult<>();
                errorResult.errorCode = TUNIPluginError.UNDEFINED_METHOD.getCode();
                errorResult.errorMsg = "Failed to get accessibility mode: context is null";
                return errorResult;
            }

            // Check if accessibility services are enabled
            boolean isAccessibilityEnabled = isAccessibilityEnabled(context);

            BeanRes beanRes = new BeanRes();
            beanRes.isAccessibilityMode = isAccessibilityEnabled;

            // On success only data is set, so errorCode and errorMsg keep their defaults.
            ThingPluginResult<BeanRes> successResult = new ThingPluginResult<>();
            successResult.data = beanRes;
            return successResult;

        } catch (Exception e) {
            // Errors are returned, not thrown. The caller has to inspect errorCode to tell a
            // failure from a result.
            ThingPluginResult<BeanRes> errorResult = new ThingPluginResult<>();
            errorResult.errorCode = TUNIPluginError.UNDEFINED_METHOD.getCode();
            errorResult.errorMsg = "Failed to get accessibility mode: " + e.getMessage();
            return errorResult;
        }
    }

    /**
     * Callback when accessibility mode changes
     *
     * @param res BeanRes containing the current accessibility mode
     */
    @WorkerThread
    @Override
    public void onAccessibilityModeChange(@NonNull BeanRes res) {
        Context context = getContext();
        // Without a context the change is dropped silently, with no log and no event.
        if (context == null) {
            return;
        }

        // Log the accessibility mode change
        L.d("TUNIAccessibilityManager", "onAccessibilityModeChange: " + res.isAccessibilityMode);

        // Send event to UNI context if available
        if (getUniContext() != null) {
            // Listeners subscribe by this event name. The name must stay the same for existing
            // subscribers to keep receiving changes.
            TUNIEventBus.sendEvent(getUniContext(),
                    "TUNIAccessibilityManager.onAccessibilityModeChange",
                    res);
        }
    }

    /**
     * Called when the plugin is being destroyed
     * Clean up any resources and listeners
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Nulling the field after unregistering makes repeated destroy calls skip the unregister.
        // If the application context is gone, the observer is not unregistered but is still
        // cleared.
        if (accessibilityObserver != null) {
            Context ctx = MicroContext.getApplication();
            if (ctx != null) {
                ctx.getContentResolver().unregisterContentObserver(accessibilityObserver);
            }
            accessibilityObserver = null;
        }
    }
}
