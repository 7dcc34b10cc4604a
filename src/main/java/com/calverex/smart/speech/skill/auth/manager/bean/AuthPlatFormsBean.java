/*
 * Parcelable data holder for one authorization platform entry: client type, icon, time, platform
 * name, status, widget URL and platform code. Values are set and read through plain accessors, and
 * the Parcel constructor, writeToParcel and CREATOR together let instances pass between Android
 * components. A Parcel carries no field names, so the reading constructor must consume values in
 * exactly the order writeToParcel produces them. @Keep marks the class for the code shrinker to
 * keep.
 */
package com.calverex.smart.speech.skill.auth.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AuthPlatFormsBean implements Parcelable {
    private String clientType;
    private String icon;
    private long time;
    private String platformName;
    private int status;
    private String widgetUrl;
    private String platformCode;

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getClientType() {
        return clientType;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    public AuthPlatFormsBean(){

    }

    /**
     * Reads string, string, long, string, int, string, string, mirroring writeToParcel. Reordering
     * or adding a field on only one side shifts every later value, for example reading the time
     * long from string data.
     */
    public AuthPlatFormsBean(Parcel in) {
        clientType = in.readString();
        icon = in.readString();
        time = in.readLong();
        platformName = in.readString();
        status = in.readInt();
        widgetUrl = in.readString();
        platformCode = in.readString();
    }

    /**
     * Any field added here must be added at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientType);
        dest.writeString(icon);
        dest.writeLong(time);
        dest.writeString(platformName);
        dest.writeInt(status);
        dest.writeString(widgetUrl);
        dest.writeString(platformCode);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<AuthPlatFormsBean> CREATOR = new Creator<AuthPlatFormsBean>() {
        @Override
        public AuthPlatFormsBean createFromParcel(Parcel in) {
            return new AuthPlatFormsBean(in);
        }

        @Override
        public AuthPlatFormsBean[] newArray(int size) {
            return new AuthPlatFormsBean[size];
        }
    };
}
