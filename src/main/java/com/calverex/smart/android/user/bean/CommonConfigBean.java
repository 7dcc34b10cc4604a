package com.calverex.smart.android.user.bean;

/** The app's common links: the help centre, the customer service page and the router help page. */
public class CommonConfigBean {
    private String helpUrl;
    private String serviceUrl;
    private String router_help;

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

    public String getRouter_help() {
        return router_help;
    }

    public void setRouter_help(String router_help) {
        this.router_help = router_help;
    }
}
