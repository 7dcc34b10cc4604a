/*
 * A plain holder of upload signature fields with getters and setters. The headers start as an
 * empty map, so getHeaders never returns null unless setHeaders was given null.
 */
package com.calverex.sdk.user.bean;

import java.util.HashMap;
import java.util.Map;

/** The cloud's signature of one file upload: where to PUT it, with which headers, and its key. */
public class StorageSign {
    private String url;
    /**
     * getHeaders returns this map itself, not a copy, so a caller's changes to it change this
     * sign.
     */
    private Map<String, String> headers = new HashMap<>();
    private String endUri;
    private String cloudkey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }
}
