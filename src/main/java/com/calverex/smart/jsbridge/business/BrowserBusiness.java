/*
 * Builds request parameters for the web container's backend calls and sends them asynchronously
 * through the inherited Business request methods. Results go back to the caller's ResultListener.
 * For the token, host whitelist and cache list calls, parameters supplied by a WebContainerService
 * take precedence, with locally named API calls at version 1.0 as the fallback. The service is
 * looked up lazily and cached on the instance, so these methods share that one reference.
 */
package com.calverex.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.manager.ApiParamsFactory;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.webcontainer_api.WebContainerService;

import unnamed.StringHelper;

public class BrowserBusiness extends Business {
    private static final String API_GET_CONFIG_HOST = "thing.m.client.conf.get";
    private static final String API_URL_GET_CONFIG_HOST = "thing.m.client.url.conf.get";
    private static final String API_URL_GET_CACHE_HOST = "thing.m.client.cache.config.list";
    private static final String API_TOKEN_GET = "thing.m.token.get";
    private static final String API_DOMAIN_QUERY = "thing.ia.app.domain.query";
    //新电话服务 - 次数查询
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "thing.m.mobile.voice.times.count";

    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";


    /**
     * Cached result of the service lookup; it stays null while no provider is registered, so each
     * later getService call repeats the lookup.
     */
    private WebContainerService service;

    public WebContainerService getService() {
        if (service == null) {
            service = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        }
        return service;
    }


    /**
     * Typed convenience overload that forwards to the inherited four-argument asyncRequest,
     * passing null in the third position.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> results, ResultListener<T> listener) {
        asyncRequest(apiParams, results, null, listener);
    }

    //获取token
    public void getToken(ResultListener<JSONObject> resultListener) {
        // Uses the service's token parameters when a service exists and returns non-null ones;
        // otherwise it falls back to the local token API.
        ApiParams apiParams = getService() != null && getService().getWebTokenApiParams() != null ? getService().getWebTokenApiParams() :
                new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, resultListener);

    }

    public void getHostWhiteList(ResultListener<WhiteListData> resultListener) {
        ApiParams apiParams = getService() != null && getService().getWebPluginApiParams() != null ? getService().getWebPluginApiParams() :
                ApiParamsFactory.create(API_URL_GET_CONFIG_HOST, "1.0", true);
        asyncRequest(apiParams, WhiteListData.class, resultListener);
    }

    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Unlike the other calls here, this request is explicitly flagged as needing a logged-in
        // session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }


    public void getCacheHostList(Business.ResultListener<String> resultListener) {
        ApiParams apiParams = getService() != null && getService().getWebCacheApiParams() != null ? getService().getWebCacheApiParams() :
                ApiParamsFactory.create(API_URL_GET_CACHE_HOST, "1.0", true);
        // The result is delivered as a raw String rather than parsed into a model.
        asyncRequest(apiParams, String.class, resultListener);
    }


    /**
     * 获取购买的电话服务排队信息
     */
    public void getBuyTelServiceQueue(Business.ResultListener<JSONObject> resultListener) {
        asyncRequest(StringHelper.createParams(API_DOMAIN_QUERY, "1.0","bizCode", "mobile_alarm"), resultListener);
    }

    /*
     * 获取购买的电话服务排队次数
     */
    public void getTelServiceCount(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, resultListener);
    }

}
