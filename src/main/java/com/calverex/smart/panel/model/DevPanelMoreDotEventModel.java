/*
 * A mutable holder that pairs a uid and a pid with a visibility flag; toString prints all three.
 */
package com.calverex.smart.panel.model;

public class DevPanelMoreDotEventModel {


    private String pid;
    private String uid;
    private boolean visible;

    /**
     * The constructor takes uid before pid, the reverse of the field order, so callers must pass
     * them in this order.
     */
    public DevPanelMoreDotEventModel( String uid, String pid, boolean visible) {
        this.pid = pid;
        this.uid = uid;
        this.visible = visible;
    }

    public String getPid() {
        return pid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "DevPanelMoreDotEventModel{" +
                "pid='" + pid + '\'' +
                ", uid='" + uid + '\'' +
                ", visible=" + visible +
                '}';
    }
}
