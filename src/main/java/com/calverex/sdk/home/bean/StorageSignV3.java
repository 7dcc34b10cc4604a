/*
 * Holds the four values of an upload sign with no checks or defaults. setHeaders keeps the map it
 * is given, not a copy, and getHeaders returns that same map, so a change made through either
 * reference shows in the other.
 */
package com.calverex.sdk.home.bean;

import java.util.Map;

/** An upload sign: where to PUT a file and the key it gets. */
public class StorageSignV3 {
    private String url;
    private String bucket;
    private String objectKey;
    private java.util.Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }
}
