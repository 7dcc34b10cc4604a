/*
 * Adapts the multi-control requests of MultiControlBusiness to the public callback interfaces.
 * Each method builds a Business.ResultListener that forwards success with the parsed bean, and
 * failure with the code and message taken from the BusinessResponse. Both are skipped when the
 * caller's callback is null. Device-based queries first look up the owning home id in
 * ThingHomeRelationCacheManager and stop with an error when it is -1 or 0, so no request is sent
 * for those devices. All requests of an instance go through one business object.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

public class DeviceMultiControlImpl implements IThingDeviceMultiControl {

    /**
     * Shared by every request of this instance; destroy passes onDestroy on to it.
     */
    public MultiControlBusiness business=new MultiControlBusiness();

    public void destroy() {
        business.onDestroy();
    }

    @Override
    public void saveDeviceMultiControl(long homeId, String groupExpr, final IThingResultCallback<MultiControlBean> resultCallback){
        // Sends groupExpr unchanged as the groupExpr body field, so the caller supplies it already
        // serialized.
        business.saveMultiControl(homeId, groupExpr, new Business.ResultListener<MultiControlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlBean bean, String error) {
                if(null != resultCallback){
                    // The listener's error string is ignored; code and message come from the
                    // response object.
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void saveDeviceMultiControl(long homeId, MultiControlBean bean, final IThingResultCallback<MultiControlBean> resultCallback){
        // Serializes the bean with fastjson and sends it through the same request as the string
        // overload, so both overloads share endpoint and callback handling.
        business.saveMultiControl(homeId, JSON.toJSONString(bean), new Business.ResultListener<MultiControlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlBean bean, String error) {
                if(null != resultCallback){
                    // This bean is the one parsed from the response; it shadows the parameter that
                    // was sent.
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    /**
     * Returns what the relation cache holds for the device; the callers below treat -1 and 0 as
     * failures and any other value as the home to query.
     */
    public final long findHomeId(String devId){
        ThingHomeRelationCacheManager cacheManager=ThingHomeRelationCacheManager.getInstance();
        return cacheManager.getHomeIdByDevId(devId);
    }

    @Override
    public void disableMultiControl(long multiControlId, final IThingResultCallback<Boolean> resultCallback) {
        // The id goes into the business method's homeId parameter, which sends it as
        // multiControlId without setting a gid.
        business.disableMultiControl(multiControlId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean response, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean response, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void enableMultiControl(long multiControlId, final IThingResultCallback<Boolean> resultCallback) {
        // Same id handling as disableMultiControl, with the Boolean result forwarded as received.
        business.enableMultiControl(multiControlId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean response, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean response, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void getDeviceDpInfoList(String devId, final IThingDataCallback<ArrayList<DeviceDpInfoBean>> resultCallback) {
        // Resolved from the local cache before any network call, so a device the cache does not
        // place fails immediately.
        long homeId=findHomeId(devId);
        if(homeId == -1){
            // Unlike the listener paths, these early errors call resultCallback without a null
            // check, so this method needs a non-null callback.
            resultCallback.onError("","home module not exist");
            return;
        }
        // Checked after -1 so each case gets its own message; both return before the request.
        if(homeId == 0){
            resultCallback.onError("","The device not belongs this home or it has been removed");
            return;
        }
        business.queryDpInfoList(homeId, devId, new Business.ResultListener<ArrayList<DeviceDpInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> bean, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> bean, String error) {
                if(null != resultCallback){
                    // bean is the list built by asyncArrayList, passed straight on.
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getDeviceDpLinkRelation(String devId, final IThingDataCallback<DeviceMultiControlRelationBean> resultCallback) {
        long homeId=findHomeId(devId);
        if(homeId == -1){
            resultCallback.onError("","home module not exist");
            return;
        }
        if(homeId == 0){
            resultCallback.onError("","The device not belongs this home or it has been removed");
            return;
        }
        // Same home lookup and early errors as getDeviceDpInfoList, then queries the device's
        // data-point relations within that home.
        business.queryDpRelation(homeId, devId, new Business.ResultListener<DeviceMultiControlRelationBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceMultiControlRelationBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceMultiControlRelationBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getMultiControlDeviceList(long homeId, final IThingDataCallback<ArrayList<MultiControlDevInfoBean>> resultCallback) {
        // Takes the home id directly, so no cache lookup or early error applies here.
        business.getMultiControlDevList(homeId, new Business.ResultListener<ArrayList<MultiControlDevInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MultiControlDevInfoBean> bean, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MultiControlDevInfoBean> bean, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void queryLinkInfoByDp(String devId, String dpId, final IThingDataCallback<MultiControlLinkBean> resultCallback){
        long homeId = findHomeId(devId);
        if(homeId == -1){
            resultCallback.onError("","home module not exist");
            return;
        }
        if(homeId == 0){
            resultCallback.onError("","The device not belongs this home or it has been removed");
            return;
        }
        // dpId is still a string here; the business layer parses it as an int before sending, so a
        // non-numeric value throws NumberFormatException on this thread instead of reaching
        // onFailure.
        business.queryLinkByDp(homeId, devId, dpId, new Business.ResultListener<MultiControlLinkBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlLinkBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlLinkBean bean, String error) {
                if(null != resultCallback){
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }
}
