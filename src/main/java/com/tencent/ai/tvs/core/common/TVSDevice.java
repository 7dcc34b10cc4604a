/*
 * Holds one device's details as public, serializable fields. GetDeviceInfoListCallback fills one
 * instance per device from a bind record and an extra device record.
 */
package com.tencent.ai.tvs.core.common;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;

import java.io.Serializable;

public class TVSDevice implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable while the class layout stays
     * compatible; change it only on an incompatible change.
     */
    private static final long serialVersionUID = -3105478690499982856L;

    /*device info*/
    public String productID;
    public String dsn;
    public String guid;
    public String pushID;
    public String pushIDExtra;
    public TVSDeviceBindType bindType;
    public TVSAccountInfo accountInfo;

    /*enroll info*/
    public String qua;
    public String imei;
    public String qimei;
    public String mac;
    public String lc;
    /**
     * Server side device enroll time.
     */
    public long enrollTime;
    /**
     * Server side device bind time.
     */
    public long bindTime;

    /*device more info*/
    public String deviceID;
    public String deviceName;
    public String deviceType;
    public String deviceSerial;
    public String deviceRemark;
    public String deviceOEM;
    public String deviceOEMToken;
    public String deviceOEMURL;
    public String extra;
    public String businessExtra;
    public String deviceConfig;

    @NonNull
    @Override
    public String toString() {
        // Only eight fields are printed; identifiers such as imei and mac, the OEM token, and
        // accountInfo are left out.
        return "TVSDevice{" +
                "dsn='" + dsn + '\'' +
                ", pushID='" + pushID + '\'' +
                ", pushIDExtra='" + pushIDExtra + '\'' +
                ", guid='" + guid + '\'' +
                ", bindType=" + bindType +
                ", extra='" + extra + '\'' +
                ", businessExtra='" + businessExtra + '\'' +
                ", deviceConfig='" + deviceConfig + '\'' +
                '}';
    }
}
