/*
 * Describes one logged-in terminal; platform and os are kept non-null.
 */
package com.calverex.smart.android.user.bean;

/** One terminal (phone, tablet, ...) logged in to the account. */
public class UserLoginMultiterminalBean {
    /**
     * terminalId has no such default and stays null until set.
     */
    private String terminalId;
    /**
     * Starts as "" and setPlatform turns null into "", so getPlatform never returns null; os works
     * the same way.
     */
    private String platform = "";
    private String os = "";
    private long loginTime;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform == null ? "" : platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os == null ? "" : os;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
