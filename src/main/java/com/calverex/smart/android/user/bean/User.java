/*
 * Holds a user account's profile and session as plain fields with getters and setters. It
 * implements Serializable and declares no serialVersionUID, so the default one is derived from the
 * class, and changing its fields can make earlier serialized copies unreadable. The nested Domain
 * is Serializable as well.
 */
package com.calverex.smart.android.user.bean;

/** The logged-in user and their session. */
public class User implements java.io.Serializable {
    /**
     * uid and the other String fields are null until set.
     */
    private String uid;
    private String sid;
    private String username;
    private String email;
    private String mobile;
    private String nickName;
    private String headPic;
    private String phoneCode;
    /**
     * Reads 0 until set, as do regFrom and userType.
     */
    private int tempUnit;
    private String timezoneId;
    private String ecode;
    private int regFrom;
    /** The kind of account (8: a tourist's, who has not signed up). */
    private int userType;
    /** The account's user code, shown on the account page. */
    private String userAlias;
    /** The nickname of the social account the user registered with. */
    private String snsNickname;

    public String getSnsNickname() {
        return snsNickname;
    }

    public void setSnsNickname(String snsNickname) {
        this.snsNickname = snsNickname;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * extras and domain are declared after the getters but are ordinary fields; both are null
     * until set.
     */
    private java.util.Map<String, Object> extras;
    private Domain domain;

    /** The account's extra settings (e.g. "setting" with the MFA switches, "passwordSet"). */
    public java.util.Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Keeps the map as given without copying, so later changes to it show through getExtras.
     */
    public void setExtras(java.util.Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Null until set, so callers must check it before calling getRegionCode.
     */
    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
