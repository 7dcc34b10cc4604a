package com.calverex.smart.jsbridge.data;

import java.util.List;

/** The hosts the web container trusts (the cloud's list): pages it may open, and those whose JS may use the bridge. */
public class WhiteListData {
    private List<String> whiteList;
    private List<String> jsbWhiteList;

    public List<String> getWhiteList() { return whiteList; }
    public void setWhiteList(List<String> whiteList) { this.whiteList = whiteList; }
    public List<String> getJsbWhiteList() { return jsbWhiteList; }
    public void setJsbWhiteList(List<String> jsbWhiteList) { this.jsbWhiteList = jsbWhiteList; }
}
