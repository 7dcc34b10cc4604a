package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/** A hint shown on a device card (activation, Matter); named by its kind. */
public abstract class DeviceCardHint implements Parcelable {

    private String hint;

    /** Reads the hint back from a parcel; a new hint (no parcel) has none. */
    protected DeviceCardHint(Parcel in) {
        if (in != null) {
            hint = in.readString();
        }
    }

    public String getHint() {
        return hint;
    }

    public abstract String getName();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(hint);
    }
}
