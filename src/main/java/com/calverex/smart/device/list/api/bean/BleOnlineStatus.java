/*
 * Three Bluetooth visibility states, each with a text description, that can be sent through a
 * Parcel.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public enum BleOnlineStatus implements Parcelable {
    /**
     * 不可见
     */
    INVISIBLE("invisible"),
    /**
     * 可见在线
     */
    BLE_ONLINE("ble_online"),
    /**
     * 可见不在线
     */
    BLE_OFFLINE("ble_offline");

    private String desc;

    BleOnlineStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what earlier
        // parcels decode to.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<BleOnlineStatus> CREATOR = new Parcelable.Creator<BleOnlineStatus>() {
        @Override
        public BleOnlineStatus createFromParcel(Parcel source) {
            // An int outside 0 to 2 makes the array lookup throw ArrayIndexOutOfBoundsException.
            return BleOnlineStatus.values()[source.readInt()];
        }

        @Override
        public BleOnlineStatus[] newArray(int size) {
            return new BleOnlineStatus[size];
        }
    };

}
