/*
 * Serializable result of creating a share link: the URL, the code behind it and a long endTime,
 * which is 0 until set.
 */
package com.calverex.smart.device.share.bean;

/** A share link of a device: the link and its code. */
public class ShareDeviceLinkResultBean implements java.io.Serializable {
    private String shareUrl;
    private String code;
    private long endTime;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
