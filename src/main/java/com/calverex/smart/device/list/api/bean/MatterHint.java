/*
 * A device-card hint named "matter" that adds no state of its own. Construction passes null to
 * DeviceCardHint, and parcelling reads and writes only the inherited DeviceCardHint fields, so the
 * Parcel constructor and writeToParcel stay symmetric by delegation.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Matter hint view
 */
public class MatterHint extends DeviceCardHint implements Parcelable {

    public MatterHint() {
        super(null);
    }

    @Override
    public String getName() {
        return "matter";
    }

    public MatterHint(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MatterHint> CREATOR = new Creator<MatterHint>() {
        @Override
        public MatterHint createFromParcel(Parcel in) {
            return new MatterHint(in);
        }

        @Override
        public MatterHint[] newArray(int size) {
            return new MatterHint[size];
        }
    };
}
