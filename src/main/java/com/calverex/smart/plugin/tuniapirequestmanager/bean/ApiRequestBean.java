package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * A mini app's cloud API call: the API name, its version and the post data.
 */
public class ApiRequestBean {
    public String api;
    public String version;
    public Map<String, Object> postData;
}
