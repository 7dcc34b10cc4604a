/*
 * A device-card hint named "activation" that carries a connection flag and an optional text suffix
 * appended to the inherited hint. It is Parcelable: the Parcel constructor reads the
 * DeviceCardHint state first, then suffix, then connected, in the same order writeToParcel writes
 * them.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ActivationHint extends DeviceCardHint implements Parcelable {

    private String suffix;

    private boolean connected;

    public ActivationHint(boolean connected) {
        // Passes null to the DeviceCardHint constructor; only the connection flag is set here.
        super(null);
        this.connected = connected;
    }

    /**
     * 自定义添加内容
     */
    @Override
    public String getHint() {
        // With no suffix the inherited hint is returned unchanged; otherwise the suffix is
        // concatenated after it.
        if (suffix == null) {
            return super.getHint();
        }
        return super.getHint() + suffix;
    }

    @Override
    public String getName() {
        return "activation";
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public ActivationHint(Parcel in) {
        super(in);
        suffix = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        connected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(suffix);
        dest.writeByte((byte) (connected ? 1 : 0));
    }

    public static final Creator<ActivationHint> CREATOR = new Creator<ActivationHint>() {
        @Override
        public ActivationHint createFromParcel(Parcel in) {
            return new ActivationHint(in);
        }

        @Override
        public ActivationHint[] newArray(int size) {
            return new ActivationHint[size];
        }
    };
}
