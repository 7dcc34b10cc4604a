/*
 * Carries one timer between the timer screens, together with the device or group it acts on and
 * the data points it may set. Parcelling writes the whole object as one fastjson string, and
 * CREATOR parses that string back into a new instance. The round trip therefore depends on
 * fastjson mapping each property both ways, the nested AlarmTimerBean and the AlarmDpBean list
 * included.
 */
package com.calverex.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timer that the setting screen adds (mode 0) or edits (mode 1), with its device or group and
 * the data points it may set. Parcelled as JSON.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    private String gwId;
    private String devId;
    private long groupId;
    /**
     * Starts as an empty list, so the getter is not null unless the setter is given null.
     */
    private List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();

    public AlarmTimerWrapperBean() {
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public AlarmTimerBean getAlarmTimerBean() { return alarmTimerBean; }
    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) { this.alarmTimerBean = alarmTimerBean; }
    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public List<AlarmDpBean> getAlarmDpBeanList() { return alarmDpBeanList; }
    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) { this.alarmDpBeanList = alarmDpBeanList; }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only one string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string and nothing else, so createFromParcel must read exactly one
        // string.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), AlarmTimerWrapperBean.class);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };
}
