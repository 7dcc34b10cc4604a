/*
 * Adapts a RequestCacheManager cache read to a FusionBusiness cacheable request task, carrying the
 * task and the API name and version so the cached JSON can be handed back. The result mode chooses
 * the handler: 0 goes to handleCacheResult, and any other value goes to handleCacheResultDefault.
 */
package com.calverex.smart.android.network.fusion;

import com.calverex.smart.android.network.cache.RequestCacheManager;

public final class FusionCacheCallback implements RequestCacheManager.CacheCallback {
    public final String apiName;
    public final String apiVersion;
    public final int resultMode;
    public final FusionBusiness.CacheableRequestTask task;

    public FusionCacheCallback(FusionBusiness.CacheableRequestTask task,
    String apiName,
    String apiVersion,
    int resultMode) {
        this.resultMode = resultMode;
        this.task = task;
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    @Override
    public final void onResult(String str) {
        // str is null on a cache miss and is passed unchanged to either handler.
        switch (this.resultMode) {
            case 0:
                FusionBusiness.CacheableRequestTask.handleCacheResult(this.task,
                        this.apiName, this.apiVersion, str);
                break;
            default:
                FusionBusiness.CacheableRequestTask.handleCacheResultDefault(this.task,
                        this.apiName, this.apiVersion, str);
                break;
        }
    }
}
