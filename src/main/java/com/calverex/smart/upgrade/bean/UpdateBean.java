/*
 * Carries one upgrade prompt as a Parcelable so it can travel between Android components: a
 * message, title, version, eTag, download url and an integer upgrade level. writeToParcel and the
 * Parcel constructor move the six fields in one fixed order, and CREATOR is the hook Android uses
 * to rebuild instances from that stream.
 */
package com.calverex.smart.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {
    private String message;

    /**
     * Starts at 0 until set; NewUpdateDialog reacts only to levels 5 to 8, so a bean left at 0
     * gets no level-specific buttons and no change to the close icon.
     */
    private int upgradeLevel = 0;

    private String version;
    private String eTag;
    private String url;
    private String title;


    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public String getUrl() {
        return url;
    }



    public String getVersion() {
        return version;
    }

    public String geteTag() {
        return eTag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public UpdateBean() {

    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.upgradeLevel);
        dest.writeString(this.version);
        dest.writeString(this.eTag);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    public UpdateBean(Parcel in) {
        this.message = in.readString();
        this.upgradeLevel = in.readInt();
        this.version = in.readString();
        this.eTag = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel delegates to the Parcel constructor,
     * and newArray gives typed arrays of the requested size.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateBean{" +
                "message='" + message + '\'' +
                ", upgradeLevel=" + upgradeLevel +
                ", version='" + version + '\'' +
                ", eTag='" + eTag + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
