package com.calverex.sdk.ble.core.bean;

import java.util.ArrayList;
import java.util.List;

/** The data points a BLE report carries. */
public class BLEDpResponseBean {
    private List<BLEDpBean> dpList = new ArrayList<>();

    public List<BLEDpBean> getDpList() { return dpList; }
    public void setDpList(List<BLEDpBean> dpList) { this.dpList = dpList; }
}
