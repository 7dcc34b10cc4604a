/*
 * Each query is forwarded with its listener to a DetailManagerImpl owned by this object, which
 * receives its DetailApi in the constructor. onDestroy tears that manager down before the Business
 * base.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.detail.bean.ShareInfoBean;

import detail.DetailApi;
import detail.DetailManagerImpl;

/** Who shared a device or group with the user, asked through the device detail's requests. */
public class PanelShareBusiness extends Business {
    private final DetailManagerImpl detail = new DetailManagerImpl();

    public PanelShareBusiness() {
        // Set here, before any query can be forwarded through the manager.
        detail.setDetailApi(new DetailApi());
    }

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        detail.getShareDevSourceInfo(devId, listener);
    }

    public void getShareGroupFromInfo(long groupId, ResultListener<ShareInfoBean> listener) {
        detail.getShareGroupSourceInfo(groupId, listener);
    }

    @Override
    public void onDestroy() {
        detail.onDestroy();
        super.onDestroy();
    }
}
