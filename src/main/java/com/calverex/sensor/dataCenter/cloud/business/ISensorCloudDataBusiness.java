/*
 * Reads a device's stored temperature or humidity readings from the cloud between a start and an
 * end time. It can fetch a page asynchronously through a listener, fetch a page returned directly,
 * or fetch only the count; onDestroy ends the business.
 */
package com.calverex.sensor.dataCenter.cloud.business;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.android.network.Business;

/** The cloud's history of a sensor's temperature or humidity readings. */
public interface ISensorCloudDataBusiness {
    void requestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey,
                          int querySize, int sortType, Business.ResultListener<SenseDataQueryResultRes> listener);

    SenseDataQueryResultRes syncRequestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime,
                                                 String startRowKey, int querySize);

    long syncRequestCloudDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime);

    void onDestroy();
}
