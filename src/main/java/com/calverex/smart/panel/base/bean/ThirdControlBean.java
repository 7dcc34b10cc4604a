/*
 * A plain serializable holder with one getter and setter per field and no checks. Fields stay 0 or
 * null until set, so readers must allow null strings and a zero id or sign. Being Serializable, an
 * entry can be put into an Intent or Bundle whole.
 */
package com.calverex.smart.panel.base.bean;

/** A third-party control entry of the panel's "more" page (the device supports it when its attribute has the bit attributeSign). */
public class ThirdControlBean implements java.io.Serializable {
    private int id;
    private String attributeKey;
    private int attributeSign;
    private String icon;
    private String remark;
    private String url;
    private String group;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAttributeKey() { return attributeKey; }
    public void setAttributeKey(String attributeKey) { this.attributeKey = attributeKey; }
    public int getAttributeSign() { return attributeSign; }
    public void setAttributeSign(int attributeSign) { this.attributeSign = attributeSign; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
}
