package com.calverex.smart.android.device.bean;

/** The multi-control group that holds one data point of a device. */
public class MultiControlLinkBean {
    private MultiControlBean multiGroup;

    public MultiControlBean getMultiGroup() {
        return multiGroup;
    }

    public void setMultiGroup(MultiControlBean multiGroup) {
        this.multiGroup = multiGroup;
    }
}
