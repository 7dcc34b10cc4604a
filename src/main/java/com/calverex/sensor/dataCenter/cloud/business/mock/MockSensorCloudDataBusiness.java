/*
 * Answers sensor data queries with locally generated data. The asynchronous request always reports
 * failure. Both synchronous methods build the same list of timestamps from the requested range
 * instead of calling the network. syncRequestCloudData serves that list in pages of 1000 with
 * numeric string values, and syncRequestCloudDataCount returns its size.
 */
package com.calverex.sensor.dataCenter.cloud.business.mock;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataItemRes;
import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.cloud.business.ISensorCloudDataBusiness;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 传感器数据中心MOCK接口请求服务
 */
public class MockSensorCloudDataBusiness implements ISensorCloudDataBusiness {

    @Override
    public void requestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey, int querySize, int sortType,
                                 Business.ResultListener<SenseDataQueryResultRes> listener) {
        // All three failure arguments are null, so a listener here gets no error details.
        listener.onFailure(null, null, null);
    }

    @Override
    public SenseDataQueryResultRes syncRequestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime, String startRowKey,
                                                        int querySize) {
        List<Long> list = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        // Only minutes older than now minus 100 minutes are produced, so the newest stretch of any
        // range stays empty.
        long current = (System.currentTimeMillis() - 1000 * 60 * 100);
        while (startTime <= endTime) {
            if (startTime < current) {
                instance.setTimeInMillis(startTime);
                // Keeps one minute in four, those whose minute of the hour is 1, 5, 9 and so on up
                // to 57; a past range from 10:00 to 11:00 yields 15 points, 10:01 through 10:57.
                if (instance.get(Calendar.MINUTE) % 4 == 1) {
                    list.add(startTime);
                }
            }
            startTime = startTime + 60 * 1000;
        }

        int total = list.size();
        int index;
        try {
            // startRowKey is a page number; null or non-numeric text makes parseInt throw, and the
            // query then starts from page 0.
            index = Integer.parseInt(startRowKey);
        } catch (Throwable e) {
            index = 0;
        }
        final int pageSize = 1000;
        // For example, with 2500 points and startRowKey "2", fromIndex is 2000, index becomes 3
        // and toIndex is 2500, so hasNext is false and lastRowKey is "3".
        final int fromIndex = index * pageSize;
        index++;
        int toIndex = Math.min(index * pageSize, total);
        List<SenseDataItemRes> resList = new ArrayList<>(toIndex - fromIndex);
        for (int i = fromIndex; i < toIndex; i++) {
            SenseDataItemRes item = new SenseDataItemRes();
            item.setTimestamp(list.get(i));
            instance.setTimeInMillis(list.get(i));
            int day = instance.get(Calendar.DAY_OF_MONTH) - 1;
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            int minute = instance.get(Calendar.MINUTE);
            boolean isMidnight = hour == 0 && minute == 0;
            int value;
            if (isMidnight && day == 15) {
                value = 18;
            } else if (isMidnight && day == 0) {
                value = 26;
            } else {
                // Values cycle from 20 to 24 by position in the whole list, not by position within
                // the page.
                value = (i % 5 + 20);
            }

            item.setValue(String.valueOf(value));
            resList.add(item);
        }

        // After the increment, index is 1 only for the first page, and that page's last reading is
        // overwritten with 30.
        if (index == 1 && !resList.isEmpty()) {
            SenseDataItemRes last = resList.get(resList.size() - 1);
            last.setValue("30");
        }
        SenseDataQueryResultRes res = new SenseDataQueryResultRes();
        res.setHasNext(toIndex < total);
        res.setDataList(resList);
        res.setLastRowKey(String.valueOf(index));
        // The total is the size of this page, not of the whole generated list.
        res.setTotal(resList.size());
        return res;
    }

    @Override
    public long syncRequestCloudDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime) {
        List<Long> list = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        long current = (System.currentTimeMillis() - 1000 * 60 * 100);
        while (startTime <= endTime) {
            if (startTime < current) {
                instance.setTimeInMillis(startTime);
                if (instance.get(Calendar.MINUTE) % 4 == 1) {
                    list.add(startTime);
                }
            }
            startTime = startTime + 60 * 1000;
        }
        // The same generation rule as syncRequestCloudData, so the count equals the size of the
        // list that method pages through.
        return list.size();
    }

    @Override
    public void onDestroy() {

    }
}
