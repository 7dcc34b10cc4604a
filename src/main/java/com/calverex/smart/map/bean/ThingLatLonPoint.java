/*
 * Holds a latitude/longitude pair with a flag saying whether it is in WGS84, and makes it
 * Parcelable by writing both doubles and then the flag.
 */
package com.calverex.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingLatLonPoint implements Parcelable {
    public static final Parcelable.Creator<ThingLatLonPoint> CREATOR = new Parcelable.Creator<ThingLatLonPoint>() {
        @Override // android.os.Parcelable.Creator
        public ThingLatLonPoint createFromParcel(Parcel in) {
            return new ThingLatLonPoint(in);
        }

        @Override // android.os.Parcelable.Creator
        public ThingLatLonPoint[] newArray(int size) {
            return new ThingLatLonPoint[size];
        }
    };
    public boolean isWgs84;
    public double latitude;
    public double longitude;

    public ThingLatLonPoint() {
    }

    public ThingLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Points built from coordinates are marked WGS84, while the no-argument constructor leaves
        // the flag false.
        this.isWgs84 = true;
    }

    public ThingLatLonPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        // The flag travels as a single byte, 1 for true and 0 for false, written last. Any other
        // byte value reads back as false.
        this.isWgs84 = in.readByte() == 1;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeByte(this.isWgs84 ? (byte) 1 : (byte) 0);
    }
}
