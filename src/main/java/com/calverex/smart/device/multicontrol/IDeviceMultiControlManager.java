/*
 * Every method but onDestroy returns nothing and answers through a Business.ResultListener. Groups
 * are read as a DeviceSyncControlBean, per data point type as a PanelMultiGroupLinkBean, or for
 * one source data point as a MenuSwitchDetailBean; they are changed by multiControlId, by moving
 * devices between two ids, or by a group expression string.
 */
package com.calverex.smart.device.multicontrol;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.Business.ResultListener;
import com.calverex.smart.device.multicontrol.bean.ControlDeviceDpBean;
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean;
import com.calverex.smart.device.multicontrol.bean.DeviceSyncControlBean;
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean;
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean;
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean;
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean;
import java.util.ArrayList;

/** Multi control: groups of switches that follow each other, by data point. */
public interface IDeviceMultiControlManager {
    void queryMultiControlGroupInfo(String devId, long gid, Business.ResultListener<DeviceSyncControlBean> resultListener);

    void getDeviceSupportMultiControlDps(String devId, Business.ResultListener<ControlDeviceDpBean> resultListener);

    /**
     * devIds is one String, while fromMcId and toMcId are two multi-control ids.
     */
    void updateDeviceSyncControlGroup(long gid, String devIds, long fromMcId, long toMcId, Business.ResultListener<Boolean> resultListener);

    /**
     * Overload of queryMultiControlGroupInfo told apart only by the int dpType; it answers with a
     * PanelMultiGroupLinkBean instead of a DeviceSyncControlBean.
     */
    void queryMultiControlGroupInfo(String devId, int dpType, long gid, Business.ResultListener<PanelMultiGroupLinkBean> resultListener);

    /**
     * The bean getters return Long for multiControlId, so passing one here unboxes it and a null
     * throws NullPointerException.
     */
    void disableMultiControlGroup(long multiControlId, long gid, Business.ResultListener<String> resultListener);

    void enableMultiControlGroup(long multiControlId, long gid, Business.ResultListener<String> resultListener);

    void getSupportMultiControlGroupDeviceList(long gid, Business.ResultListener<ArrayList<PanelLinkageDeviceBean>> resultListener);

    void getBoundMultiControlGroupInfo(String devId, String sourceDevId, String sourceDpId, String sourceDpType, long gid, Business.ResultListener<MenuSwitchDetailBean> resultListener);

    void updateMultiControlGroup(String groupExpr, long gid, Business.ResultListener<GroupMultiExprBean> resultListener);

    void getDeviceDpI18N(String devId, long gid, Business.ResultListener<ArrayList<DeviceDpInfoBean>> resultListener);

    void getPidListOfSupportBLE1(Business.ResultListener<ArrayList<String>> resultListener);

    void onDestroy();
}
