package com.calverex.smart.android.user.bean;

/** The cloud region the user's account lives in. */
public class Domain implements java.io.Serializable {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
