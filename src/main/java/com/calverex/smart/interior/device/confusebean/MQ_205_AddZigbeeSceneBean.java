/*
 * Carries a gateway's reply about a batch of sub-devices as plain fields, each with a getter and
 * setter and no checks.
 */
package com.calverex.smart.interior.device.confusebean;

import java.util.List;

/** MQTT protocol 205: a gateway's answer to adding (or removing) sub-devices to a local scene. */
public class MQ_205_AddZigbeeSceneBean {
    /**
     * Kept as a bare int; its values are not decoded here.
     */
    private int action;
    private String devId;
    private List<String> cids;
    /**
     * Per-item result codes; this class does not check their count against cids.
     */
    private List<Integer> retLs;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public List<String> getCids() { return cids; }
    public void setCids(List<String> cids) { this.cids = cids; }
    public List<Integer> getRetLs() { return retLs; }
    public void setRetLs(List<Integer> retLs) { this.retLs = retLs; }
}
