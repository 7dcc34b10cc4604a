/*
 * Declares asynchronous multi-control operations, each reporting through a callback instead of a
 * return value. Writes (saving a group by expression or bean, enabling and disabling by group id)
 * use IThingResultCallback, while reads of data points, link relations and candidate devices use
 * IThingDataCallback.
 */
package com.calverex.smart.android.device.api;

import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

/** Multi-control linkage: groups of data points of several devices that switch together. */
public interface IThingDeviceMultiControl {
    /**
     * Takes the group as expression text instead of the MultiControlBean of the overload below.
     */
    void saveDeviceMultiControl(long homeId, String groupExpr, IThingResultCallback<MultiControlBean> callback);

    void saveDeviceMultiControl(long homeId, MultiControlBean bean, IThingResultCallback<MultiControlBean> callback);

    void disableMultiControl(long multiControlId, IThingResultCallback<Boolean> callback);

    void enableMultiControl(long multiControlId, IThingResultCallback<Boolean> callback);

    void getDeviceDpInfoList(String devId, IThingDataCallback<ArrayList<DeviceDpInfoBean>> callback);

    void getDeviceDpLinkRelation(String devId, IThingDataCallback<DeviceMultiControlRelationBean> callback);

    void getMultiControlDeviceList(long homeId, IThingDataCallback<ArrayList<MultiControlDevInfoBean>> callback);

    /**
     * dpId is text here, while the beans keep data point ids as int.
     */
    void queryLinkInfoByDp(String devId, String dpId, IThingDataCallback<MultiControlLinkBean> callback);
}
