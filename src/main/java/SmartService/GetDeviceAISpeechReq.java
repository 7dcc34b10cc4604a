/*
 * Carries a device lookup request in JCE tagged form: a device GUID, the caller's account info, a
 * product ID and a DSN under tags 0 to 3. readFrom and writeTo must give each field the same tag
 * so that a struct written by one side decodes on the other. Every tag is optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechReq extends JceStruct {

    public String strDeviceGUID;
    // 用户帐号
    public TVSOCMSAcctBaseInfo userAcctInfo;

    public String strProductID;

    public String strDSN;

    public GetDeviceAISpeechReq(String strDeviceGUID, TVSOCMSAcctBaseInfo userAcctInfo, String strProductID, String strDSN) {
        this.strDeviceGUID = strDeviceGUID;
        this.userAcctInfo = userAcctInfo;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
    }

    public GetDeviceAISpeechReq() {
        this.strDeviceGUID = "";
        this.userAcctInfo = null;
        this.strProductID = "";
        this.strDSN = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strDeviceGUID = jceInputStream.readString(0, false);
        // The static cache_userAcctInfo instance is passed only as a prototype, so the decoder
        // knows which struct type to build for tag 1.
        this.userAcctInfo = (TVSOCMSAcctBaseInfo) jceInputStream.read(cache_userAcctInfo, 1, false);
        this.strProductID = jceInputStream.readString(2, false);
        this.strDSN = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null field is skipped rather than written, so a reader sees its tag as absent.
        if (this.strDeviceGUID != null) {
            jceOutputStream.write(this.strDeviceGUID, 0);
        }
        if (this.userAcctInfo != null) {
            jceOutputStream.write(this.userAcctInfo, 1);
        }
        if (this.strProductID != null) {
            jceOutputStream.write(this.strProductID, 2);
        }
        if (this.strDSN != null) {
            jceOutputStream.write(this.strDSN, 3);
        }
    }

    static TVSOCMSAcctBaseInfo cache_userAcctInfo = new TVSOCMSAcctBaseInfo();
}
