package com.calverex.smart.sdk.bean;

import java.util.Map;

/** A data point report: the values (JSON), their report times and where the report came from. */
public class DpsInfoBean {
    private String dps;
    private Map<String, Long> dpsTime;
    private int dpsSource;

    public String getDps() { return dps; }
    public void setDps(String dps) { this.dps = dps; }
    public Map<String, Long> getDpsTime() { return dpsTime; }
    public void setDpsTime(Map<String, Long> dpsTime) { this.dpsTime = dpsTime; }
    public int getDpsSource() { return dpsSource; }
    public void setDpsSource(int dpsSource) { this.dpsSource = dpsSource; }
}
