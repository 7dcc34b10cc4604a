/*
 * Token-check request with an ID, a token, a token type and an app ID. Tags 0, 1 and 3 are
 * required on read and always written. Tag 2 is skipped, and the app ID at tag 4 is optional and
 * omitted when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TokenVerifyRequest extends JceStruct {
    public String sId = "";
    public String sToken = "";
    public int iTokenType = 0;
    public String sAppID = "";

    public TokenVerifyRequest() {
    }

    public TokenVerifyRequest(String sId, String sToken, int iTokenType, String sAppID) {
        this.sId = sId;
        this.sToken = sToken;
        this.iTokenType = iTokenType;
        this.sAppID = sAppID;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sId = jceInputStream.readString(0, true);
        this.sToken = jceInputStream.readString(1, true);
        // The token type sits at tag 3, not 2, so readFrom and writeTo must both keep this gap.
        this.iTokenType = jceInputStream.read(this.iTokenType, 3, true);
        this.sAppID = jceInputStream.readString(4, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sId, 0);
        jceOutputStream.write(this.sToken, 1);
        jceOutputStream.write(this.iTokenType, 3);
        if (null != this.sAppID) {
            jceOutputStream.write(this.sAppID, 4);
        }

    }
}
