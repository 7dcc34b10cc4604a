/*
 * Asks for a user's profile by account: an account type code, an account ID, an account app ID and
 * an access token under JCE tags 0 to 3. Every tag is optional when decoding. On encode the int
 * type is always written, while each of the three strings is written only when it is non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoReq extends JceStruct {

    // 帐号类型
    public int eAcctType;

    public String strAcctId;

    public String strAcctAppId;

    public String strAccessToken;

    public GetUserInfoReq(int eAcctType, String strAcctId, String strAcctAppId, String strAccessToken) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.strAccessToken = strAccessToken;
    }

    public GetUserInfoReq() {
        this.eAcctType = 0;
        this.strAcctId = "";
        this.strAcctAppId = "";
        this.strAccessToken = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The existing eAcctType is passed as the fallback, so a missing tag 0 keeps whatever
        // value the object already held. After the no-arg constructor that value is 0.
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAcctAppId = jceInputStream.readString(2, false);
        this.strAccessToken = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            jceOutputStream.write(this.strAcctId, 1);
        }
        if (this.strAcctAppId != null) {
            jceOutputStream.write(this.strAcctAppId, 2);
        }
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 3);
        }
    }

    static int cache_eAcctType;
}
