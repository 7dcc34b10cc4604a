/*
 * Serializable scan result: actionName names what to do, and actionData holds its parameters as a
 * map of Object values that a reader must cast.
 */
package com.calverex.smart.device.share.bean;

import java.util.Map;

/** What a scanned short link stands for: its action and parameters. */
public class ShortLinkScanBean implements java.io.Serializable {
    private String actionName;
    private Map<String, Object> actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Map<String, Object> getActionData() {
        return actionData;
    }

    public void setActionData(Map<String, Object> actionData) {
        this.actionData = actionData;
    }
}
