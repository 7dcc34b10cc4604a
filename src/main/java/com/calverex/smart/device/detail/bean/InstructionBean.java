/*
 * A serializable holder of a visibility flag, false until set, and a URL string, null until set,
 * each with a plain getter and setter.
 */
package com.calverex.smart.device.detail.bean;

/** Whether a product has an instruction manual, and where. */
public class InstructionBean implements java.io.Serializable {
    private boolean visible;
    private String url;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
