/*
 * Holds, as plain mutable fields, a product's switch data point numbers, the string codes its card
 * displays and operates quickly, and display messages keyed by string. Every getter hands back the
 * stored reference itself, so a caller that edits a returned list or map changes this bean's
 * state.
 */
package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.List;

/** The product's quick switch data points, and the data points its card shows and quick-operates. */
public class ShortCutBean {
    private int switchDp;
    /**
     * Unset until setSwitchDps runs, so getSwitchDps returns null on a fresh bean.
     */
    private List<Integer> switchDps;

    public int getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public List<Integer> getSwitchDps() {
        return switchDps;
    }

    public void setSwitchDps(List<Integer> switchDps) {
        this.switchDps = switchDps;
    }

    private List<String> displayDps;
    private List<String> quickOpDps;
    private java.util.HashMap<String, String> displayMsgs;

    public List<String> getDisplayDps() { return displayDps; }
    public void setDisplayDps(List<String> displayDps) { this.displayDps = displayDps; }
    public List<String> getQuickOpDps() { return quickOpDps; }
    public void setQuickOpDps(List<String> quickOpDps) { this.quickOpDps = quickOpDps; }
    public java.util.HashMap<String, String> getDisplayMsgs() { return displayMsgs; }
    public void setDisplayMsgs(java.util.HashMap<String, String> displayMsgs) { this.displayMsgs = displayMsgs; }
}
