/*
 * Serializable SIM card record: its iccid, the operator's name, an int status that is 0 until set,
 * and a url string.
 */
package com.calverex.smart.device.zalrivex.bean;

/** A SIM card's info: its operator, status and data plan. */
public class ZalriVexInfoBean implements java.io.Serializable {
    private String iccid;
    private String operator;
    private int status;
    private String url;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
