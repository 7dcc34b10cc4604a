/*
 * Bean that holds one prefetched value under a key, with the time it was stored and how long it
 * stays usable, and can be written to a Parcel. CREATOR rebuilds instances through the Parcel
 * constructor, so that constructor and writeToParcel must stay in step. valid() decides usability
 * by comparing timeStamp and validity with the current wall-clock time.
 */
package com.zenlanex.smart.gzlminiapp.core.api.prefetch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import chip.devicecontroller.SharedHelpers;

@Keep
public class GZLPreFetchEventBean implements Parcelable {
    /**
     * Unparceling goes through the Parcel constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<GZLPreFetchEventBean> CREATOR = new Parcelable.Creator<GZLPreFetchEventBean>() {
        @Override
        public GZLPreFetchEventBean createFromParcel(Parcel parcel) {
            return new GZLPreFetchEventBean(parcel);
        }

        @Override
        public GZLPreFetchEventBean[] newArray(int i) {
            return new GZLPreFetchEventBean[i];
        }
    };
    private Object cacheData;
    private String key;
    private long timeStamp;
    private long validity;

    public GZLPreFetchEventBean(String key, Object cacheData, long timeStamp, long validity) {
        this.key = key;
        this.cacheData = cacheData;
        this.timeStamp = timeStamp;
        this.validity = validity;
    }

    /**
     * Leaves key and cacheData null and both longs at 0, so valid() returns false until validity
     * or timeStamp is set.
     */
    public GZLPreFetchEventBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getCacheData() {
        return this.cacheData;
    }

    public String getKey() {
        return this.key;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public long getValidity() {
        return this.validity;
    }

    public void setCacheData(Object cacheData) {
        this.cacheData = cacheData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GZLPreFetchEventBean{key='");
        sb.append(this.key);
        sb.append("', cacheData=");
        sb.append(this.cacheData);
        sb.append(", timeStamp=");
        sb.append(this.timeStamp);
        sb.append(", validity=");
        return SharedHelpers.endToString(sb, this.validity, '}');
    }

    // A validity of -1 never expires; otherwise it is given in seconds
    public boolean valid() {
        // timeStamp is in milliseconds, so validity is scaled by 1000: stored at 10,000 ms with
        // validity 5, the bean stays valid through 15,000 ms.
        return this.validity == -1 || System.currentTimeMillis() - this.timeStamp <= this.validity * 1000;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        // cacheData must be null or a Parcelable; any other object makes this cast throw
        // ClassCastException.
        parcel.writeParcelable((Parcelable) this.cacheData, i);
        parcel.writeLong(this.timeStamp);
        parcel.writeLong(this.validity);
    }

    /**
     * Reads key, cacheData, timeStamp and validity in the same order writeToParcel writes them.
     */
    public GZLPreFetchEventBean(Parcel parcel) {
        this.key = parcel.readString();
        // The class of the stored object is resolved through this bean's class loader.
        this.cacheData = parcel.readParcelable(GZLPreFetchEventBean.class.getClassLoader());
        this.timeStamp = parcel.readLong();
        this.validity = parcel.readLong();
    }
}
