/*
 * Holds the agent token the cloud issues and its BizConfig, as public fields with matching getters
 * and setters, so code may read or fill it either way. Nothing is checked or defaulted: every
 * field stays null until it is set. The setters keep the list references they are given, so later
 * changes to a caller's list show up here.
 */
package com.calverex.sdk.aistream.bean;

import java.util.List;

/** The agent token the cloud issues for a solution, with the agent's data channels. */
public class ThingAgentTokenInfo {
    public String agentToken;
    public BizConfig bizConfig;

    public String getAgentToken() {
        return agentToken;
    }

    public void setAgentToken(String agentToken) {
        this.agentToken = agentToken;
    }

    public BizConfig getBizConfig() {
        return bizConfig;
    }

    public void setBizConfig(BizConfig bizConfig) {
        this.bizConfig = bizConfig;
    }

    public static class BizConfig {
        public String bizCode;
        public List<String> sendData;
        public List<String> revData;

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public List<String> getSendData() {
            return sendData;
        }

        public void setSendData(List<String> sendData) {
            this.sendData = sendData;
        }

        public List<String> getRevData() {
            return revData;
        }

        public void setRevData(List<String> revData) {
            this.revData = revData;
        }
    }
}
