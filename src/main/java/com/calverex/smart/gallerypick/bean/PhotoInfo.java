/*
 * Holds one photo's URL as a Parcelable, so it can travel between Android components in a Parcel.
 * The URL is the only field written or read.
 */
package com.calverex.smart.gallerypick.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A photo to preview: its original URL (http(s) or a local file path). */
public class PhotoInfo implements Parcelable {
    private String originalUrl;

    public PhotoInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A field added to one must be added
     * to the other at the same position.
     */
    protected PhotoInfo(Parcel in) {
        originalUrl = in.readString();
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field is the one Android's Parcelable contract uses to rebuild instances
     * and arrays.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
