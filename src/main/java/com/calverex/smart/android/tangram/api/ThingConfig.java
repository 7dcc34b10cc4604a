/*
 * Per-path handle for reading typed values from the ConfigManager of the application context,
 * optionally subscribing to changes. A path must contain at least two ':'-separated parts; the
 * last one becomes the default key used by the getters that take no key. When built on the main
 * thread for an activity or fragment, change callbacks go to a path register tied to that owner;
 * off the main thread, or without an owner, they go to the manager's general register. Each getter
 * queries the manager with this handle, the path and the key. Numeric getters fall back to the
 * caller's default when the value is missing, empty or unparsable, and report parse failures
 * through reportState.
 */
package com.calverex.smart.android.tangram.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.manager.ConfigManager;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.ValueConvert;
import com.calverex.smart.android.tangram.utils.AppUtils;
import com.calverex.smart.android.tangram.utils.Util;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.HashMap;

import kotlin.time.ThrowHelper;

@Keep
public final class ThingConfig extends ConfigToken implements ConfigValueGetter {
    /**
     * Set by init; every getter and loadContent query it, and reportState reads its context to
     * choose between throwing and reporting.
     */
    private ConfigManager mImpl;
    private String path;
    /**
     * Last ':'-separated segment of path, e.g. "home:banner:title" gives "title"; used as the key
     * by the overloads that take only a default.
     */
    private String defaultKey;

    /**
     * Where value(key, default, ValueChanged) registers callbacks: an owner-bound register on the
     * main thread, the manager's general one otherwise.
     */
    private ConfigManager.PathRegister mPathRegister;


    public static ThingConfig path(String path, Context context) {
        // Passes the application context to ConfigManager.get and no owner, so the handle takes
        // the context-lifecycle path and the manager's general register.
        return new ThingConfig(path, ConfigManager.get(context.getApplicationContext()));
    }

    public static ThingConfig path(Activity activity, String path) {
        return new ThingConfig(path, ConfigManager.get(activity.getApplicationContext()), activity);
    }


    @Deprecated
    public static ThingConfig path(String path) {
        // Same as path(String, Context) but takes the context from AppUtils.getApplication.
        return new ThingConfig(path, ConfigManager.get(AppUtils.getApplication()));
    }


    @Override
    public String valueString(String key) {
        // The argument is passed as the default value, not as a key: the lookup always uses
        // defaultKey, and the argument comes back when that value is missing.
        return valueString(defaultKey, key);
    }

    public static boolean isAppInDebugMode(Context context) {
        if (context == null)
            return false;
        // Tests the FLAG_DEBUGGABLE bit of the application info; a null context counts as not
        // debuggable.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static ThingConfig path(FragmentActivity activity, String path) {
        return new ThingConfig(path, ConfigManager.get(activity.getApplicationContext()), activity);
    }

    public static ThingConfig path(Fragment fragment, String path) {
        return new ThingConfig(
                path, ConfigManager.get(fragment.getActivity().getApplicationContext()), fragment);
    }

    public static ThingConfig path(android.app.Fragment fragment, String path) {
        return new ThingConfig(
                path, ConfigManager.get(fragment.getActivity().getApplicationContext()), fragment);
    }

    @Override
    public boolean valueBoolean(boolean defaultValue) {
        return valueBoolean(defaultKey, defaultValue);
    }

    @Override
    public float valueFloat(float defaultValue) {
        return valueFloat(defaultKey, defaultValue);
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> wrapper) {
        // Converts without registering for changes; ValueConvert gets the target type from the
        // wrapper's type getter and reports conversion errors through a ReportCallback bound to
        // this key.
        return ValueConvert
                .convert(mImpl.queryConfigValue(this, path, key), wrapper.typeGetter.getGenericType(), defaultValue, new ReportCallback(key));
    }

    @Override
    public <T> T value(T defaultValue, ValueChanged<T> callback) {
        return value(defaultKey, defaultValue, callback);
    }

    @Override
    public Double valueDouble(Double defaultValue) {
        return valueDouble(defaultKey, defaultValue);
    }

    @Override
    public <T> T value(T defaultValue, TypeWrapper<T> wrapper) {
        return value(defaultKey, defaultValue, wrapper);
    }

    /**
     * On the main thread the activity must not be destroyed and its own register is used; on any
     * other thread the activity is ignored and the handle falls back to the general register.
     */
    private ThingConfig(String path, ConfigManager manager, Activity activity) {
        mPathRegister = null;

        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = manager.getPathRegister(activity);
            init(path, manager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    private ThingConfig(String path, ConfigManager manager) {
        mPathRegister = null;
        initForContextLifecycle(path, manager);
    }

    /**
     * Same branching as the Activity constructor, for a FragmentActivity.
     */
    private ThingConfig(String path, ConfigManager manager , FragmentActivity activity) {
        mPathRegister = null;

        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = manager.getPathRegister(activity);
            init(path, manager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }

    }

    @Override
    public int valueInt(int defaultValue) {
        return valueInt(defaultKey, defaultValue);
    }

    private ThingConfig(String path, ConfigManager manager, Fragment fragment) {
        mPathRegister = null;

        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                ThrowHelper.throwIllegalArgument("You cannot get a ThingConfig on a fragment before it is attached or after it is destroyed");
                // The branch always ends in an exception, so a detached fragment never reaches the
                // register lookup below.
                throw null;
            }

            mPathRegister = manager.getPathRegister(fragment);
            init(path, manager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }

    }

    @Override
    public long valueLong(long defaultValue) {

        return valueLong(defaultKey, defaultValue);
    }

    /**
     * Mirrors the androidx Fragment constructor for the platform Fragment type.
     */
    private ThingConfig(String path, ConfigManager manager, android.app.Fragment fragment) {
        mPathRegister = null;
        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                ThrowHelper.throwIllegalArgument("You cannot get a ThingConfig on a fragment before it is attached or after it is destroyed");
                throw null;
            }

            mPathRegister = manager.getPathRegister(fragment);
            init(path, manager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(@NonNull Activity activity) {
        // Only a destroyed activity is rejected; one that is finishing but not yet destroyed
        // passes.
        if (activity.isDestroyed()) {
            ThrowHelper.throwIllegalArgument("You cannot start a config for a destroyed activity");
        }
    }

    private void init(String path, ConfigManager manager, Context ctx) {
        mImpl = manager;
        // mImpl and path are assigned before validation, so they are set even when the path is
        // then rejected.
        this.path = path;
        // String.split drops trailing empty parts, so "home:banner" gives defaultKey "banner",
        // while "home" and "home:" both give one part and are rejected; ":x" passes with
        // defaultKey "x".
        String[] raw = path.split(":");
        if (raw != null && raw.length >= 2) {
            defaultKey = raw[raw.length - 1];
        } else {
            ThrowHelper.throwIllegalArgument("The path is illegal");
        }

    }

    @SuppressWarnings("deprecation")
    private void initForContextLifecycle(String path,
            ConfigManager manager) {
        init(path, manager,
                TangramCoreDependence.getInstance().getMicroContextInterface().getContext());
        // Takes the manager's owner-free register only after init has set the path and manager.
        mPathRegister = manager.getPathRegister();
    }

    public void loadContent() {
        // Passes this handle as the token alongside the path, the same pairing the getters use for
        // queryConfigValue.
        mImpl.loadByPath(this, path);
    }

    @Override
    public String toString() {
        // Shows the token held by the ConfigToken base, or "{}" when none is set.
        Object token = getToken();
        return token != null ? token.toString() : "{}";
    }

    @Override
    public <T> T value(String key, T defaultValue, @NonNull ValueChanged<T> changed) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        // The current value is read before the callback is registered, and every call registers
        // the callback again under the parsed path and key.
        mPathRegister.registerValueChange(new ConfigKey(ConfigPath.parse(path), key), changed);
        return ValueConvert.convert(configValue, changed.typeGetter.getGenericType(), defaultValue, new ReportCallback(key));
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist()) {
            try {
                // Boolean.parseBoolean never throws and yields true only for "true" in any letter
                // case; any other existing value, including empty text or "1", returns false
                // rather than the default.
                return Boolean.parseBoolean(configValue.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public Double valueDouble(String key, Double defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        // Unlike valueBoolean, an existing but empty value also returns the default.
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            try {
                // Text such as "abc" throws NumberFormatException, which is reported for this key
                // before the default is returned.
                return Double.parseDouble(configValue.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            try {
                return Float.parseFloat(configValue.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            try {
                // only the integer part of a decimal value is used
                String[] raw = configValue.rawData().split("\\.");

                // "12.9" gives 12 and "-3.7" gives -3 (truncation toward zero); ".5" leaves an
                // empty first part and returns 0, not the default; "." splits to an empty array,
                // so raw[0] throws and the catch reports it.
                if (TextUtils.isEmpty(raw[0])) {
                    return 0;
                }

                // Values outside int range, e.g. "3000000000", fail to parse and are reported,
                // returning the default.
                return Integer.parseInt(raw[0]);
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            try {
                // Same integer-part rule as valueInt with the wider long range, e.g.
                // "3000000000.5" gives 3000000000.
                String[] raw = configValue.rawData().split("\\.");

                if (TextUtils.isEmpty(raw[0])) {
                    return 0;
                }
                return Long.parseLong(raw[0]);
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public String valueString(String key, String defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist()) {
            // Returns the raw text as stored, even when empty, so the default applies only to a
            // missing value.
            return configValue.rawData();
        }
        return defaultValue;
    }

    private void reportState(String key, Exception e) {
        // Debuggable builds pass the exception to ThrowHelper.throwRuntime. Other builds send a stat event with the
        // path and key, or nothing if no stat interface is set.
        if (isAppInDebugMode(mImpl.getCtx())) {
            ThrowHelper.throwRuntime(e);
        } else {
            TangramCoreDependenceInterface.StatServiceInterface tkDependence = TangramCoreDependence.getInstance()
                    .getStatServiceInterface();
            if (tkDependence != null) {
                // The event carries only the path and key, not the exception.
                HashMap<String, String> map = new HashMap<>();
                map.put("path", path);
                map.put("key", key);
                tkDependence.event("thing_i0zroga2hwchfxbvxvcwyhuwek30i4qi", map);
            }
        }
    }

    /**
     * Inner, not static, so each failure reported by ValueConvert goes through the enclosing
     * handle's reportState with the key captured when the callback was created.
     */
    public class ReportCallback implements ValueConvert.ExceptionCallback {
        private String key;

        public ReportCallback(String key) {
            this.key = key;
        }

        @Override
        public void exception(Exception e) {
            reportState(key, e);
        }
    }
}
