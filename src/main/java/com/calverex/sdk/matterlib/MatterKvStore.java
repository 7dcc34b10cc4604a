/*
 * Keeps key-value data in an MMKVManager chosen per logged-in user and reached through static
 * methods. Every accessor first calls getManager. That method rebuilds the shared manager when
 * none exists or when the user service reports a uid different from currentUid. A logged-in user's
 * store is named KV_NAME plus the uid; otherwise the store is plain KV_NAME. When getManager
 * yields null, writes are skipped with a warning and reads return their default or an empty
 * string.
 */
package com.calverex.sdk.matterlib;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.IBaseUser;

/**
 * Matter 数据存储
 */
public class MatterKvStore {
    /**
     * Base store name. A logged-in user's uid is appended directly, with no separator.
     */
    public static final String KV_NAME = "thing_matter_kv";

    /**
     * Uid whose store manager currently holds. It is empty before the first login and while the
     * shared logged-out store is in use.
     */
    public volatile static String currentUid = "";
    /**
     * volatile so the unlocked read in getManager sees a fully published manager.
     */
    public volatile static MMKVManager manager;

    /**
     * Behaves exactly like putString.
     */
    public static void storeString(@NonNull String key, String value) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return;
        }
        mmkvManager.putString(key, value);
    }

    public static void putString(@NonNull String key, String value) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return;
        }
        mmkvManager.putString(key, value);
    }

    public static String getString(@NonNull String key, String defaultValue) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return defaultValue;
        }
        return mmkvManager.getString(key, defaultValue);
    }

    public static String getStringOrEmpty(@NonNull String key) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return "";
        }
        return mmkvManager.getString(key, "");
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return;
        }
        mmkvManager.putBoolean(key, value);
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return defaultValue;
        }
        return mmkvManager.getBoolean(key, defaultValue);
    }


    public static void remove(@NonNull String key) {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return;
        }
        mmkvManager.remove(key);
    }

    /**
     * Clears whichever store getManager picks, meaning the current user's or the shared one.
     */
    public static void clear() {
        MMKVManager mmkvManager = getManager();
        if (mmkvManager == null) {
            L.w("mmkv", "MMKVManager is null");
            return;
        }
        mmkvManager.clear();
    }


    /**
     * Empties the store before dropping it, under the class lock, so no new manager can be
     * installed between the clear and the null.
     */
    public static void resetManager() {
        synchronized (MatterKvStore.class) {
            if (manager != null) {
                manager.clear();
            }
            manager = null;
        }
    }

    /**
     * Example: currentUid is empty and a logged-in user with uid u1 appears. The first check fails
     * on the uid, the lock is taken and the recheck fails again. currentUid becomes u1 and the
     * store is named KV_NAME followed by u1.
     */
    @SuppressWarnings("all")
    public static MMKVManager getManager() {
        IBaseUser userApi = PluginManager.service(IBaseUser.class);

        // The unlocked test keeps repeat calls lock-free, and the recheck inside the lock stops
        // two threads from each building a manager.
        if (manager == null
                || (userApi != null
                && !MatterKvStore.currentUid.equals(userApi.getUid()))) {
            synchronized (MatterKvStore.class) {
                if (manager == null
                        || (userApi != null
                        && !MatterKvStore.currentUid.equals(userApi.getUid()))) {
                    Application context = ThingSmartSdk.getApplication();
                    // If the user is logged in with an empty uid, nothing changes: manager may
                    // stay null or keep the previous store.
                    if (userApi != null && userApi.isLogin()) {
                        if (!TextUtils.isEmpty(userApi.getUid())) {
                            MatterKvStore.currentUid = userApi.getUid();
                            String storeName = KV_NAME + userApi.getUid();
                            MatterKvStore.manager = new MMKVManager(context, storeName, false);
                        }
                    } else {
                        // Clearing currentUid makes any later login with a non-empty uid fail the
                        // equality check and switch stores.
                        MatterKvStore.currentUid = "";
                        MatterKvStore.manager = new MMKVManager(context, KV_NAME, false);
                    }
                }
            }
        }

        return MatterKvStore.manager;
    }

}
