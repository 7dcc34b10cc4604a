package com.calverex.smart.android.network.stat;

/**
 * One session-invalid event as SessionInvalidStat reports it: where it was seen, the error code,
 * the API and host of the request, the session id and any extra JSON.
 */
public class SessionInvalidBean {
    public String from;
    public String code;
    public String api;
    public String url;
    public String sid;
    public String ext;
}
