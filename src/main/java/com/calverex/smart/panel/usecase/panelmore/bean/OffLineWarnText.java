package com.calverex.smart.panel.usecase.panelmore.bean;

/** The client config's reminder text that the "more" page shows when the offline reminder is switched on. */
public class OffLineWarnText implements java.io.Serializable {
    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }
}
