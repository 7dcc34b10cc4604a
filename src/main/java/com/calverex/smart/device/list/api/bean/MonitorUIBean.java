/*
 * A Parcelable and Serializable alert record for a device card, holding a severity level, the
 * timestamp of the first occurrence and an alert id. Identity rests on the timestamp and the alert
 * id, not on the level.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class MonitorUIBean implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * LEVEL_MONITORING is the only negative level, and new instances start at LEVEL_NOTIFY.
     */
    public static final int LEVEL_MONITORING = -1;
    public static final int LEVEL_NOTIFY = 1;
    public static final int LEVEL_SLIGHT = 2;
    public static final int LEVEL_SERIOUS = 3;

    /**
     * 级别：提醒、轻微、严重
     */
    private int level = LEVEL_NOTIFY;

    /**
     * 首次发生时间的时间戳
     */
    private long timestamp = -1;

    /**
     * 告警 ID
     */
    private long warnId;

    public MonitorUIBean() {
    }

    /**
     * Reads level, timestamp and warnId in the same order writeToParcel writes them.
     */
    public MonitorUIBean(Parcel in) {
        level = in.readInt();
        timestamp = in.readLong();
        warnId = in.readLong();
    }

    public static final Creator<MonitorUIBean> CREATOR = new Creator<MonitorUIBean>() {
        @Override
        public MonitorUIBean createFromParcel(Parcel in) {
            return new MonitorUIBean(in);
        }

        @Override
        public MonitorUIBean[] newArray(int size) {
            return new MonitorUIBean[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timstamp) {
        this.timestamp = timstamp;
    }

    public long getWarnId() {
        return warnId;
    }

    public void setWarnId(long warnId) {
        this.warnId = warnId;
    }

    @Override
    @NonNull
    public String toString() {
        return "MonitorUIBean{" +
                "level=" + level +
                ", timestamp=" + timestamp +
                ", wornId='" + warnId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MonitorUIBean))
            return false;
        MonitorUIBean that = (MonitorUIBean) o;
        // The right-hand warnId is boxed to Long, so this compares values; level is ignored, so
        // two alerts that differ only in severity are equal.
        return timestamp == that.timestamp
                && Long.valueOf(warnId).equals(that.warnId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans always produce the same
        // hash.
        return Objects.hash(timestamp, warnId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor.
        dest.writeInt(level);
        dest.writeLong(timestamp);
        dest.writeLong(warnId);
    }
}
