package com.calverex.smart.android.blemesh.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/** A firmware of a BLE (or mesh) device, as the cloud's upgrade info gives it. */
public class BLEUpgradeBean extends UpgradeInfoBean {
}
