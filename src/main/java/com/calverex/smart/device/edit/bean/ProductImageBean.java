/*
 * Holds one product icon as a serializable pair of url and name; each field is read and written
 * through a plain getter and setter without checks.
 */
package com.calverex.smart.device.edit.bean;

/** An icon a product offers for its devices. */
public class ProductImageBean implements java.io.Serializable {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
