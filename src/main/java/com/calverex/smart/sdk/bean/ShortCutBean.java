package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.List;

/** The product's quick switch data points. */
public class ShortCutBean {
    private int switchDp;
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
}
