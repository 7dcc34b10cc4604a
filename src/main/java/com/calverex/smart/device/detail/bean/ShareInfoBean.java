/*
 * A serializable holder of a sharer's name, mobile, email and a numeric resId, each with a plain
 * getter and setter and no checks.
 */
package com.calverex.smart.device.detail.bean;

/** Who shared a device or group with the user. */
public class ShareInfoBean implements java.io.Serializable {
    private String name;
    private String mobile;
    private String email;
    /**
     * A primitive long, so it reads 0 until set, while the three strings stay null until set.
     */
    private long resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
