/*
 * Keeps API response JSON in a dedicated MMKV store, where each entry is paired with an expiry
 * time under its key plus "_meta" and is listed in a group set under a key built from the API name
 * and version. Reads check the expiry and delete stale entries before returning data. Writes store
 * the data and the expiry, then add the entry key to its group. Single-entry removal, whole-group
 * removal and full clearing are submitted as runnables to ThingExecutor rather than being called
 * directly. Entry keys are SHA-256 hashes of the API name, version, sorted request parameters and
 * app language.
 */
package com.calverex.smart.android.network.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SHA256Util;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;

import io.appmetrica.analytics.impl.ClearRequestCacheRunnable;
import io.sentry.android.core.internal.util.MergedDispatchRunnable;

import dispatch.DispatchRunnable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.StringHelper;

/**
 * 请求缓存管理类
 */
public class RequestCacheManager {

    private static final String TAG = "RequestCacheManager";
    /**
     * Every entry, expiry and group key of this class lives in this one MMKV store, so
     * clearAllInternal wipes all of them at once.
     */
    private static final String MMKV_ID = "thing_network_cache";

    /**
     * Group keys start with this prefix, which keeps them apart from entry keys because those are
     * hex-like hashes.
     */
    private static final String PREFIX_KEY_PREFIX = "prefix_";
    /**
     * The companion key holds the absolute expiry in epoch milliseconds, and getSync treats an
     * entry that has no companion key as a miss even if its data exists.
     */
    private static final String META_KEY_SUFFIX = "_meta";
    private final MMKVManager mmkv;
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile RequestCacheManager INSTANCE;

    /**
     * Receives the cached JSON, or null when the key is null, the entry is missing or expired, or
     * the read threw.
     */
    public interface CacheCallback {
        void onResult(@Nullable String jsonData);
    }

    private RequestCacheManager(Context context) {
        mmkv = new MMKVManager(context, MMKV_ID);
    }

    /**
     * Static entry points that run the private clear and removal steps on a given manager
     * instance.
     */
    public static void runClearAll(RequestCacheManager manager) {
        manager.clearAllInternal();
    }

    public static void runRemoveCache(RequestCacheManager manager, ThingApiParams param) {
        manager.removeCacheInternal(param);
    }

    public static void runRemovePrefixCache(RequestCacheManager manager, String apiName, String apiVersion) {
        manager.removePrefixCacheInternal(apiName, apiVersion);
    }

    /**
     * Only the first call's context is used, and it is reduced to the application context so no
     * Activity is retained by the singleton.
     */
    public static RequestCacheManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RequestCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RequestCacheManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The lookup is synchronous, so the callback runs on the calling thread before get returns.
     */
    public void get(String cacheKey, @NonNull CacheCallback callback) {
        String result = getSync(cacheKey);
        callback.onResult(result);
    }

    @Nullable
    private String getSync(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        try {
            String metaKey = cacheKey + META_KEY_SUFFIX;
            // An entry counts as present only when its expiry key exists.
            if (mmkv.contains(metaKey)) {
                long expiryTtl = mmkv.getLong(metaKey, 0L);
                // Example: put at 1,000,000 ms with a TTL of 60 stores 1,060,000, so a read at
                // 1,060,001 deletes both keys and returns null, while a read at exactly 1,060,000
                // still returns the data.
                if (System.currentTimeMillis() > expiryTtl) {
                    L.w(TAG, "Cache expired in MMKV for key: " + cacheKey + ". Returning null data.");
                    mmkv.remove(cacheKey);
                    mmkv.remove(metaKey);
                    return null;
                }
                return mmkv.getString(cacheKey, null);
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get/decrypt data from MMKV for key: " + cacheKey, e);
        }
        return null;
    }

    /**
     * Synchronized with both internal removals so that the read-modify-write of a group set does
     * not interleave with them. cacheTTL is in seconds: 300 gives an expiry 300,000 ms ahead, and
     * 0 makes the entry stale from the next millisecond on.
     */
    public synchronized void put(String cacheKey, String parentKey, String jsonData, long cacheTTL) {
        mmkv.putString(cacheKey, jsonData);
        long expiryTime = System.currentTimeMillis() + (cacheTTL * 1000L);
        mmkv.putLong(cacheKey + META_KEY_SUFFIX, expiryTime);
        // parentKey is expected to come from generatePrefixKey so that removeCache(apiName,
        // apiVersion) can find this entry later. Adding the same key twice leaves one copy in the
        // set.
        Set<String> children = mmkv.getStringSet(parentKey, new HashSet<>());
        if (children != null) {
            children.add(cacheKey);
            mmkv.putStringSet(parentKey, children);
        }
    }

    public void clearAll() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new ClearRequestCacheRunnable(this, 16));
    }

    private void clearAllInternal() {
        mmkv.clear();
    }

    public void removeCache(@NonNull ThingApiParams param) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new MergedDispatchRunnable(27, this, param));
    }

    /**
     * Removes the entry and its expiry, then prunes the key from its group. The group key is
     * deleted once it empties, so no empty sets remain.
     */
    private synchronized void removeCacheInternal(ThingApiParams param) {
        String cacheKey = generateKey(param);
        String parentKey = generatePrefixKey(param.getApiName(), param.getApiVersion());
        mmkv.remove(cacheKey);
        mmkv.remove(cacheKey + META_KEY_SUFFIX);
        Set<String> children = mmkv.getStringSet(parentKey, null);
        if (children != null) {
            children.remove(cacheKey);
            if (children.isEmpty()) {
                mmkv.remove(parentKey);
            } else {
                mmkv.putStringSet(parentKey, children);
            }
        }
    }

    public void removeCache(@NonNull String apiName, @Nullable String apiVersion) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new DispatchRunnable(this, 4, apiName, apiVersion));
    }

    /**
     * Deletes every listed entry with its expiry, then the group key itself, even when no group
     * set was stored.
     */
    private synchronized void removePrefixCacheInternal(String apiName, String apiVersion) {
        String parentKey = generatePrefixKey(apiName, apiVersion);
        Set<String> children = mmkv.getStringSet(parentKey, null);
        if (children != null) {
            for (String cacheKey : children) {
                mmkv.remove(cacheKey);
                mmkv.remove(cacheKey + META_KEY_SUFFIX);
            }
        }
        mmkv.remove(parentKey);
    }


    @NonNull
    public String generatePrefixKey(@NonNull String apiName, @Nullable String apiVersion) {
        // A null version is written as the text "null", so a removal with a null version matches
        // entries grouped under a null version.
        return StringHelper.newBuilderThree(PREFIX_KEY_PREFIX, apiName, "_").append(apiVersion == null ? "null" : apiVersion).toString();
    }

    /**
     * Starts with the API name followed directly by the version, then appends each parameter as
     * key then value in key order. The TreeMap fixes that order, so the same parameters in any
     * order give the same hash.
     */
    public String generateKey(ThingApiParams param) {

        Set<String> cacheKeyBlacklist = param.getCacheKeyBlacklist();
        StringBuilder sb = new StringBuilder();
        sb.append(param.getApiName());
        sb.append(param.getApiVersion());

        TreeMap<String, Object> sortedMap = new TreeMap<>();
        JSONObject postData = param.getPostData();
        if (postData != null && !postData.isEmpty()) {
            sortedMap.putAll(postData.getInnerMap());
        }
        JSONObject businessParams = param.getBusinessParams();
        if (businessParams != null && !businessParams.isEmpty()) {
            // Business params are merged after post data, so for a shared name the business value
            // wins.
            sortedMap.putAll(businessParams.getInnerMap());
        }

        if (!sortedMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
                String key = entry.getKey();
                // Names in the request's blacklist are left out of the key, so requests that
                // differ only in those parameters share one entry.
                if (key == null || cacheKeyBlacklist == null || !cacheKeyBlacklist.contains(key)) {
                    sb.append(key);
                    Object value = entry.getValue();
                    // A null value contributes only its name.
                    if (value != null) {
                        sb.append(String.valueOf(value));
                    }
                }
            }
        }

        // The language is appended so responses cached for one language are not served in another.
        String lang = ThingUtil.getLang(ThingSmartNetWork.mAppContext);
        if (!TextUtils.isEmpty(lang)) {
            sb.append(lang);
        }
        return SHA256Util.sha256(sb.toString());
    }
}
