/*
 * Serializable pair of a business code and its url, plain strings with no checks; it is the
 * element type getValueAddedUrl delivers.
 */
package com.calverex.smart.device.common.bean;

/** A value-added service's address for a business code. */
public class ValueAddedUrlBean implements java.io.Serializable {
    private String bizCode;
    private String url;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
