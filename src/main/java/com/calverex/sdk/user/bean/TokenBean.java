package com.calverex.sdk.user.bean;

/** A token the cloud hands out after a password check. */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
