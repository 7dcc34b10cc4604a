package com.calverex.smart.android.user.bean;

/** The app's common links: the help centre and the customer service page. */
public class CommonConfigBean {
    private String helpUrl;
    private String serviceUrl;

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
