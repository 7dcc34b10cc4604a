/*
 * Serializable answer pairing an authed flag with a url string; authed is false until set.
 */
package com.calverex.smart.device.zalrivex.bean;

/** Whether a SIM card's owner passed real-name authentication. */
public class RealNameAuthBean implements java.io.Serializable {
    private boolean authed;
    private String url;

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
