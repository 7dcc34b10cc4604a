/*
 * Request with an int type at tag 0 followed by five strings at tags 1 to 5; writeTo and readFrom
 * must give each field the same tag.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAuthInfoListReq extends JceStruct {
    public int type;
    public String strAppId;
    public String strOpenId;
    public String strAccessToken;
    public String strProductId;
    public String strDsn;

    public GetDeviceAuthInfoListReq(int type, String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn) {
        this.type = type;
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
    }

    /**
     * Defaults are 0 and empty strings, so a freshly built instance writes all six tags.
     */
    public GetDeviceAuthInfoListReq() {
        this.type = 0;
        this.strAppId = "";
        this.strOpenId = "";
        this.strAccessToken = "";
        this.strProductId = "";
        this.strDsn = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // type is always written; each string after it goes out only when non-null, so clearing
        // one to null drops its tag.
        jceOutputStream.write(this.type, 0);
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 1);
        }
        if (this.strOpenId != null) {
            jceOutputStream.write(this.strOpenId, 2);
        }
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 3);
        }
        if (this.strProductId != null) {
            jceOutputStream.write(this.strProductId, 4);
        }
        if (this.strDsn != null) {
            jceOutputStream.write(this.strDsn, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Only tag 0 is required; the strings at tags 1 to 5 may be absent, so the smallest
        // accepted input carries just type.
        this.type = jceInputStream.read(this.type, 0, true);
        this.strAppId = jceInputStream.readString(1, false);
        this.strOpenId = jceInputStream.readString(2, false);
        this.strAccessToken = jceInputStream.readString(3, false);
        this.strProductId = jceInputStream.readString(4, false);
        this.strDsn = jceInputStream.readString(5, false);
    }
}
