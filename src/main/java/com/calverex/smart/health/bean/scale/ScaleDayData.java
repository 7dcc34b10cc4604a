package com.calverex.smart.health.bean.scale;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One day's scale record of a user on a device (the ScaleDayData table). */
@Entity
public class ScaleDayData {
    @PrimaryKey
    @NonNull
    public String uuid = "";
    public String userId;
    public String devId;
    public float weight;
    public float body_r;
    public String day;
    public int status;
    public long gmt_create;
    public long gmt_modified;
}
