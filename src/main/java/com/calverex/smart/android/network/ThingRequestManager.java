/*
 * Thin facade over RequestCacheManager that removes cached responses for one API name and gateway
 * version, for one request's parameters, or all at once.
 */
package com.calverex.smart.android.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.network.cache.RequestCacheManager;

@Keep
public class ThingRequestManager {

    public void removeCacheForApiName(@NonNull String apiName, @Nullable String gwVersion) {
        RequestCacheManager cacheManager = getCacheManager();
        cacheManager.removeCache(apiName, gwVersion);
    }

    @NonNull
    private RequestCacheManager getCacheManager() {
        // Fetched on every call instead of kept in a field, so each method uses the instance
        // getInstance returns for the network module's app context at that moment.
        return RequestCacheManager.getInstance(ThingSmartNetWork.getAppContext());
    }

    // 清空所有缓存
    public void removeAllCache() {
        getCacheManager().clearAll();
    }
    /**
     * Invalidates the cache for the api
     * @param thingApiParams the request parameters of the api
     */
    public void removeCacheForApiName(@NonNull ThingApiParams thingApiParams){
        RequestCacheManager cacheManager = getCacheManager();
        cacheManager.removeCache(thingApiParams);
    }
}
