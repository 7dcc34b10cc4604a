/*
 * Carries a geofence's id, expression and extra information as nullable strings, and makes it a
 * Parcelable so it can be passed between Android components. CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package com.calverex.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingGeoFence implements Parcelable {
    public static final Parcelable.Creator<ThingGeoFence> CREATOR = new Parcelable.Creator<ThingGeoFence>() {
        @Override // android.os.Parcelable.Creator
        public ThingGeoFence createFromParcel(Parcel in) {
            return new ThingGeoFence(in);
        }

        @Override // android.os.Parcelable.Creator
        public ThingGeoFence[] newArray(int size) {
            return new ThingGeoFence[size];
        }
    };
    private String expr;
    private String extraInfo;
    private String fenceId;

    public ThingGeoFence() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: extraInfo, then fenceId, then expr.
     * Changing one order without the other would put values into the wrong fields.
     */
    public ThingGeoFence(Parcel in) {
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public String getExpr() {
        return this.expr;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
    }
}
