/*
 * Every method but onDestroy returns nothing and delivers its outcome through a
 * Business.ResultListener: DevLinkBean lists for the candidate and linked devices, Boolean for
 * linking, deleting and dp updates, and a LinkInfoBean for the dp query.
 */
package com.calverex.smart.device.multicontrol;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.Business.ResultListener;
import com.calverex.smart.device.multicontrol.bean.DevLinkBean;
import com.calverex.smart.device.multicontrol.bean.LinkInfoBean;
import java.util.ArrayList;
import java.util.List;

/** Double control: the devices linked to a device and the data points they share. */
public interface IDeviceDoubleControlManager {
    void queryEnableLinkDeviceList(String devId, long gid, Business.ResultListener<ArrayList<DevLinkBean>> listener);

    /**
     * Takes the DevLinkBean type that the two list queries return.
     */
    void linkDevice(String devId, long gid, List<DevLinkBean> list, Business.ResultListener<Boolean> listener);

    void deleteLinkedDevice(String devIds, long gid, Business.ResultListener<Boolean> listener);

    void queryLinkedDeviceList(String devId, long gid, Business.ResultListener<ArrayList<DevLinkBean>> resultListener);

    void queryDpOfLinkedRelation(String devId, String entityId, long gid, Business.ResultListener<LinkInfoBean> listener);

    /**
     * The data points go in as one JSON string, dpJSON, not as a LinkInfoBean.
     */
    void updateDpOfLinkedRelation(String devId, String entityId, long gid, String dpJSON, Business.ResultListener<Boolean> listener);

    void onDestroy();
}
