/*
 * Callback-based firmware upgrade queries: each hands its bean to a Business.ResultListener, and
 * onDestroy is the only method that takes none.
 */
package com.calverex.smart.device.ota;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean;
import com.calverex.smart.device.ota.bean.OTAProgressBean;
import com.calverex.smart.device.ota.bean.RssiSupportBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import java.util.ArrayList;

/** Firmware upgrades: progress, signal, the BLE upgrade info and the devices with upgrades. */
public interface IDeviceOTAManager {
    /**
     * Needs both the gateway id and an int product or sub id; the answer is one OTAProgressBean.
     */
    void queryOTAProgress(String gwId, int productOrSubId, Business.ResultListener<OTAProgressBean> listener);

    /**
     * Answers with a RssiSupportBean, a support flag together with the signal strength value.
     */
    void queryDeviceRssi(String devId, Business.ResultListener<RssiSupportBean> listener);

    /**
     * Keyed by group id, not device id, and answers with a list of BLEUpgradeBean.
     */
    void getBLEOTAUpgradeInfo(String grpId, Business.ResultListener<ArrayList<BLEUpgradeBean>> listener);

    void queryHasUpgradeInfoDeviceList(String grpId, Business.ResultListener<UpgradeDevListBean> listener);

    /**
     * Takes a device id, unlike the group-keyed queries above it.
     */
    void queryHasTogetherBatchOtaDevList(String devId, Business.ResultListener<BatchOtaDevListBean> listener);

    void onDestroy();
}
