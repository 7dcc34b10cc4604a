package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.cache.CachePolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One cloud API call: its name and version, the post data, and whether it needs the session.
 */
public class ThingApiParams {
    private final String apiName;
    private final String apiVersion;
    private final JSONObject postData = new JSONObject();
    private final JSONObject businessParams = new JSONObject();
    private boolean sessionRequire;
    private long gid;
    private CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;
    private long cacheTime;
    private Set<String> cacheKeyBlacklist;
    private String httpMethod;
    private String serverHostUrl;

    public ThingApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /** postData is a JSON object text whose entries become the post data. */
    public ThingApiParams(String apiName, String apiVersion, String postData) {
        this(apiName, apiVersion);
        if (postData != null && !postData.isEmpty()) {
            this.postData.putAll(JSON.parseObject(postData));
        }
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void putPostData(Map<String, Object> values) {
        postData.putAll(values);
    }

    public JSONObject getPostData() {
        return postData;
    }

    public JSONObject getBusinessParams() {
        return businessParams;
    }

    /** Fields sent beside the post data (in the body, or as the query of a GET). */
    public void setBusinessParams(JSONObject params) {
        businessParams.clear();
        if (params != null) {
            businessParams.putAll(params);
        }
    }

    /** For a call to a server other than the cloud API (the highway): GET or POST. */
    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getServerHostUrl() {
        return serverHostUrl;
    }

    public void setServerHostUrl(String serverHostUrl) {
        this.serverHostUrl = serverHostUrl;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }

    public String getSession() {
        return ThingSmartNetWork.getSession();
    }

    /** The query parameters of the call: a, v, the session id and the home id when set. */
    public Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<>();
        params.put("a", apiName);
        params.put("v", apiVersion);
        String sid = getSession();
        if (sid != null) {
            params.put("sid", sid);
        }
        if (gid != 0) {
            params.put("gid", String.valueOf(gid));
        }
        return params;
    }

    /** The answer is not to be kept in the response cache. */
    public void setThrowCache(boolean throwCache) {
        if (throwCache) {
            this.cachePolicy = CachePolicy.NETWORK_ONLY;
        }
    }

    /** Whether the response cache may be used; without it the request always goes to the network. */
    public void setEnableCache(boolean enableCache) {
        if (!enableCache) {
            this.cachePolicy = CachePolicy.NETWORK_ONLY;
        }
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /** In seconds. */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheKeyBlacklist(Set<String> cacheKeyBlacklist) {
        this.cacheKeyBlacklist = cacheKeyBlacklist;
    }

    public Set<String> getCacheKeyBlacklist() {
        return cacheKeyBlacklist;
    }
}
