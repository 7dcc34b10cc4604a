package com.calverex.smart.android.aistream.bean;

/** The agent a session talks to: its token and business config. */
public class AgentInfo {
    public final String    agentToken;
    public final BizConfig bizConfig;

    public AgentInfo(String agentToken, BizConfig bizConfig) {
        this.agentToken = agentToken;
        this.bizConfig = bizConfig;
    }
}
