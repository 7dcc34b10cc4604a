/*
 * A serializable holder of four strings, name, icon, url and attributeKey, each read and written
 * through a plain getter and setter with no validation or defaults.
 */
package com.calverex.smart.device.detail.bean;

/** A third-party service (voice assistant) that can control the devices. */
public class ThirdControlInnerBean implements java.io.Serializable {
    private String name;
    private String icon;
    private String url;
    /**
     * Like the other three fields, it stays null until setAttributeKey is called, and nothing here
     * ties it to them.
     */
    private String attributeKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }
}
