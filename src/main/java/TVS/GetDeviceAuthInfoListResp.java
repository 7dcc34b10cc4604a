/*
 * Response with a return code, an error message, three strings and a list of TvsDeviceInfo entries
 * at JCE tags 0 to 5. retCode and errMsg are written without checks and required on read; the
 * other four fields are skipped when null and optional on read. A static block builds a
 * one-element list template so readFrom can decode the list at tag 5.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetDeviceAuthInfoListResp extends JceStruct {
    public int retCode;
    public String errMsg;
    public String strAppId;
    public String strOpenId;
    public String strAccessToken;
    public ArrayList<TvsDeviceInfo> devInfoVec;
    /**
     * Template list whose single default TvsDeviceInfo tells the reader what type each entry at
     * tag 5 is.
     */
    static ArrayList<TvsDeviceInfo> cachedDevInfoVec;

    public GetDeviceAuthInfoListResp(int retCode, String errMsg, String strAppId, String strOpenId, String strAccessToken, ArrayList<TvsDeviceInfo> devInfoVec) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.devInfoVec = devInfoVec;
    }

    public GetDeviceAuthInfoListResp() {
        this.retCode = 0;
        this.errMsg = "";
        this.strAppId = "";
        this.strOpenId = "";
        this.strAccessToken = "";
        // devInfoVec starts null, so writeTo omits tag 5 until a list is set.
        this.devInfoVec = null;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        // errMsg is written without a null check, unlike the strings after it; the default
        // constructor sets it to an empty string.
        jceOutputStream.write(this.errMsg, 1);
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 2);
        }
        if (this.strOpenId != null) {
            jceOutputStream.write(this.strOpenId, 3);
        }
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 4);
        }
        if (this.devInfoVec != null) {
            jceOutputStream.write(this.devInfoVec, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.strAppId = jceInputStream.readString(2, false);
        this.strOpenId = jceInputStream.readString(3, false);
        this.strAccessToken = jceInputStream.readString(4, false);
        // Tag 5 is optional; the raw ArrayList cast drops the element type, which comes from the
        // template's single TvsDeviceInfo entry.
        this.devInfoVec = (ArrayList) jceInputStream.read(GetDeviceAuthInfoListResp.cachedDevInfoVec, 5, false);
    }

    static {
        // Runs once at class load, before any readFrom call can use the template.
        GetDeviceAuthInfoListResp.cachedDevInfoVec = new ArrayList<TvsDeviceInfo>();
        final TvsDeviceInfo tvsDeviceInfo = new TvsDeviceInfo();
        GetDeviceAuthInfoListResp.cachedDevInfoVec.add(tvsDeviceInfo);
    }
}
