package com.calverex.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gateway found on the local network: its id, product and abilities (bit 0: Matter). Parcelable,
 * as the pairing pages pass it on in a Bundle.
 */
public class HgwBean implements Parcelable {
    public String gwId;
    public String productKey;
    public int proAbility;

    public HgwBean() {
    }

    protected HgwBean(Parcel in) {
        gwId = in.readString();
        productKey = in.readString();
        proAbility = in.readInt();
    }

    public String getGwId() {
        return gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(productKey);
        dest.writeInt(proAbility);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
