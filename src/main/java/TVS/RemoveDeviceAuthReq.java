/*
 * Request with five strings at tags 0 to 4 (strAppId, strOpenId, strAccessToken, strProductId,
 * strDsn), all written without null checks and all required on read, so every field must be
 * present in both directions.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RemoveDeviceAuthReq extends JceStruct {
    public String strAppId;
    public String strOpenId;
    public String strAccessToken;
    public String strProductId;
    public String strDsn;

    public RemoveDeviceAuthReq(String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn) {
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
    }

    /**
     * Empty-string defaults mean a caller who fills only some fields still hands writeTo non-null
     * values.
     */
    public RemoveDeviceAuthReq() {
        this.strAppId = "";
        this.strOpenId = "";
        this.strAccessToken = "";
        this.strProductId = "";
        this.strDsn = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.strAppId, 0);
        jceOutputStream.write(this.strOpenId, 1);
        jceOutputStream.write(this.strAccessToken, 2);
        jceOutputStream.write(this.strProductId, 3);
        jceOutputStream.write(this.strDsn, 4);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each tag is read with the required flag, so input missing any of tags 0 to 4 is rejected
        // by the reader.
        this.strAppId = jceInputStream.readString(0, true);
        this.strOpenId = jceInputStream.readString(1, true);
        this.strAccessToken = jceInputStream.readString(2, true);
        this.strProductId = jceInputStream.readString(3, true);
        this.strDsn = jceInputStream.readString(4, true);
    }
}
