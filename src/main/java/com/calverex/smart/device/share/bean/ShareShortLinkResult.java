/*
 * Serializable answer to resolving a share code: the shared resource's id and int type, the
 * sharer's display name, and the code.
 */
package com.calverex.smart.device.share.bean;

/** What a share link's code stands for. */
public class ShareShortLinkResult implements java.io.Serializable {
    private String resId;
    private int resType;
    private String sharerName;
    private String code;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getSharerName() {
        return sharerName;
    }

    public void setSharerName(String sharerName) {
        this.sharerName = sharerName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
