/*
 * Builds one ThingApiParams per multi-control operation, naming the API and its version and adding
 * the request fields. The home id is set as gid except for enable and disable. Each then hands the
 * params to the Business base class. asyncRequest parses a single object of the given class and
 * asyncArrayList a list. The result or error arrives through the passed ResultListener.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.ble.core.manager.ApiParamsHelper;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;


import java.util.ArrayList;

public class MultiControlBusiness extends Business {
    public static final String TAG = "MultiControlBusiness";

    public void queryDpRelation(long homeId, String devId, ResultListener<DeviceMultiControlRelationBean> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData("thing.m.linkage.device.multi.datapoint", "1.0", "devId", devId, true);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DeviceMultiControlRelationBean.class, listener);
    }

    public void disableMultiControl(long homeId, ResultListener<Boolean> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParams("thing.m.linkage.multi.control.disable", "1.0", true);
        // The homeId parameter is sent as multiControlId, and no gid is set for this call.
        apiParams.putPostData("multiControlId", homeId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void saveMultiControl(long homeId, String groupExpr, ResultListener<MultiControlBean> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData("thing.m.linkage.multi.control.save", "1.0", "groupExpr", groupExpr, true);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, MultiControlBean.class, listener);
    }

    public void queryDpInfoList(long homeId, String devId, ResultListener<ArrayList<DeviceDpInfoBean>> resultListener){
        ThingApiParams apiParams= ApiParamsHelper.createParamsWithPostData("thing.m.linkage.multi.query.i18n", "1.0", "devId", devId, false);
        apiParams.setGid(homeId);
        // Unlike the other calls, this one passes false to the builder and sets the session
        // requirement separately.
        apiParams.setSessionRequire(true);
        // Parses the response as a list of DeviceDpInfoBean rather than a single object.
        asyncArrayList(apiParams, DeviceDpInfoBean.class, resultListener);
    }

    public void queryLinkByDp(long homeId, String devId, String dpId, ResultListener<MultiControlLinkBean> resultListener){
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData("thing.m.linkage.multi.control.list", "1.0", "devId", devId, false);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric dpId such as
        // "12a" before any request is made; "12" is sent as the number 12.
        apiParams.putPostData("dpId", Integer.parseInt(dpId));
        apiParams.setGid(homeId);
        asyncRequest(apiParams, MultiControlLinkBean.class ,resultListener);
    }

    public void enableMultiControl(long homeId, ResultListener<Boolean> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParams("thing.m.linkage.multi.control.enable", "1.0", true);
        apiParams.putPostData("multiControlId", homeId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getMultiControlDevList(long homeId, ResultListener<ArrayList<MultiControlDevInfoBean>> listener) {
        // Uses version 3.0 of this API, while every other call here uses 1.0.
        ThingApiParams apiParams = ApiParamsHelper.createParams("thing.m.linkage.dev.list", "3.0", true);
        // The home id is sent both as a gid body field and through setGid, and sourceType is fixed
        // to multiControlGroup.
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("sourceType", "multiControlGroup");
        apiParams.setGid(homeId);
        asyncArrayList(apiParams, MultiControlDevInfoBean.class, listener);
    }
}
