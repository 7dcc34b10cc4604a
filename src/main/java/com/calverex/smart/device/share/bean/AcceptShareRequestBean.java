package com.calverex.smart.device.share.bean;

/** Accepting a share: the share's code and the home it goes to. */
public class AcceptShareRequestBean implements java.io.Serializable {
    private String code;
    private long groupId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
