/*
 * Queries a device's temperature or humidity history through the one API
 * "thing.m.sense.data.query" at version 1.0, building the same devId, modelCode and time-range
 * post data in each of its three methods. requestCloudData sends a page request whose size and
 * sort the caller chooses and delivers the outcome to a listener. syncRequestCloudData blocks,
 * resumes from an optional row key, and returns the page or null. syncRequestCloudDataCount asks
 * for one row and returns only the reported total, or -1. The model code is "temp_current" for the
 * TEM type and "humidity_value" for every other type.
 */
package com.calverex.sensor.dataCenter.cloud.business;

import android.text.TextUtils;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.TimeUtil;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.business.BusinessResult;

public class SensorCloudDataBusiness extends Business implements ISensorCloudDataBusiness{
    // 数据查询接口
    public static final String API_QUERY_SENSOR_DATA = "thing.m.sense.data.query";
    public static final String VERSION_ONE = "1.0";

    @Override
    public void requestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey,
                                 int querySize, int sortType, ResultListener<SenseDataQueryResultRes> listener) {
        ApiParams params = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
        params.putPostData("devId", devId);
        // Only TEM selects temperature; any other value, including null, falls through to
        // humidity.
        if (type == ThingSensorTemHumDBType.TEM){
            params.putPostData("modelCode", "temp_current");
        }else {
            params.putPostData("modelCode", "humidity_value");
        }
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        // This key is sent even when null or empty, unlike the synchronous query, which leaves it
        // out in that case.
        params.putPostData("startRowKey", startRowKey);
        params.putPostData("querySize", querySize);
        params.putPostData("sortType", sortType);
        // The response is parsed into SenseDataQueryResultRes and handed to the listener rather
        // than returned.
        asyncRequest(params, SenseDataQueryResultRes.class, listener);
    }

    @Override
    public SenseDataQueryResultRes  syncRequestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey,
                                                         int querySize) {
        try {
            LogUtil.i("Business--syncRequestCloudData  type=" +type+",startTime="+ TimeUtil.getNowTime(startTime)+",endTime="+TimeUtil.getNowTime(endTime));
            ThingApiParams params = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
            params.putPostData("devId", devId);
            if (type == ThingSensorTemHumDBType.TEM){
                params.putPostData("modelCode", "temp_current");
            }else {
                params.putPostData("modelCode", "humidity_value");
            }
            params.putPostData("startTime", startTime);
            params.putPostData("endTime", endTime);
            params.putPostData("querySize", querySize);
            // startRowKey is only sent when it has a value
            if (startRowKey != null && !TextUtils.isEmpty(startRowKey)) {
                params.putPostData("startRowKey", startRowKey);
            }
            // The sort order is fixed at 1 here whatever the caller wants; the asynchronous query
            // takes it as a parameter.
            params.putPostData("sortType", 1);
            BusinessResult<SenseDataQueryResultRes> result = syncRequest(params, SenseDataQueryResultRes.class);
            // Only a successful business response yields the page; on an error code the method
            // logs it and falls through to return null.
            if (result.getBizResponse().isSuccess()) {
                return result.getBizResult();
            } else {
                LogUtil.e("Business--syncRequestCloudData   errCode="+result.getBizResponse().errorCode + "errMsg=" +result.getBizResponse().errorMsg);
            }
        }catch (Exception e){
            LogUtil.e("Business--syncRequestCloudData   exception=" + e);
        }
        // Null means the request failed or threw, so callers must check for it before reading or
        // paging.
        return null;
    }

    @Override
    public long syncRequestCloudDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime) {
        ThingApiParams params = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
        params.putPostData("devId", devId);
        if (type == ThingSensorTemHumDBType.TEM){
            params.putPostData("modelCode", "temp_current");
        }else {
            params.putPostData("modelCode", "humidity_value");
        }
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        // One row is enough because only the total of matches in the time range is read, not the
        // data.
        params.putPostData("querySize", 1);
        params.putPostData("sortType", 1);
        // Unlike syncRequestCloudData, this call has no try/catch, so an exception from
        // syncRequest reaches the caller.
        BusinessResult<SenseDataQueryResultRes> result = syncRequest(params, SenseDataQueryResultRes.class);
        if (result.getBizResponse().isSuccess()) {
            SenseDataQueryResultRes bean = result.getBizResult();
            if (bean != null){
                LogUtil.i("Business--syncRequestCloudDataCount  Ts=" +TimeUtil.getNowTime(startTime)+"-"+TimeUtil.getNowTime(endTime)+",count="+bean.getTotal()+",type="+type.name());
                return bean.getTotal();
            }
        } else {
            LogUtil.i("Business--syncRequestCloudDataCount  Ts=" +TimeUtil.getNowTime(startTime)+"-"+TimeUtil.getNowTime(endTime)+",errMsg="+result.getBizResponse().errorMsg+",type="+type.name());
        }
        // A return of -1 marks a failed request or an empty body, which keeps it apart from a real
        // count of zero.
        return -1;
    }

}
