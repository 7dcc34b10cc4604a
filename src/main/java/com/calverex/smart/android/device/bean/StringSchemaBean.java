/*
 * Carries a string data point's type name and its maximum length; maxlen reads 0 when never set.
 */
package com.calverex.smart.android.device.bean;

/** The property of a string data point. */
public class StringSchemaBean {
    private String type;
    private int maxlen;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getMaxlen() { return maxlen; }
    public void setMaxlen(int maxlen) { this.maxlen = maxlen; }
}
