/*
 * Callback-based queries on a device's SIM card, keyed by iccid and device id; every query answers
 * through a Business.ResultListener.
 */
package com.calverex.smart.device.zalrivex;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.zalrivex.bean.RealNameAuthBean;
import com.calverex.smart.device.zalrivex.bean.ZalriVexInfoBean;

/** A cellular device's SIM card: its info and real-name authentication. */
public interface IDeviceZalriVexManager {
    void onDestroy();

    void queryZalriVexInfo(String iccid, String devId, Business.ResultListener<ZalriVexInfoBean> callback);

    /**
     * Needs only the device id, unlike the other two queries.
     */
    void queryRealNameAuthData(String devId, Business.ResultListener<RealNameAuthBean> callback);

    /**
     * userSource is passed as an int; the listener's Boolean carries the answer.
     */
    void syncRealNameState(String iccid, String devId, int userSource, Business.ResultListener<Boolean> callback);
}
