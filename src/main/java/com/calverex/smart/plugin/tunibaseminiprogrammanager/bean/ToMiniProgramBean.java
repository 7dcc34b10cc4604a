package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

import java.util.Map;

/**
 * navigateToMiniProgram: the mini app, its page, its extra data and the AI channel it is opened from.
 */
public class ToMiniProgramBean {
    public String appId;
    public String path;
    public Map<String, Object> extraData;
    public String aiPtChannel;
    public String aiPtType;
}
