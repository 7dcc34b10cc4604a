/*
 * Request with eight strings at JCE tags 0 to 7. The first five are written without null checks
 * and required on read. strJson, strCodeChallenge and strCodeChallengeMethod follow; each is
 * skipped when null and optional on read. writeTo and readFrom must agree on every tag number.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAuthInfoReq extends JceStruct {
    public String strAppId;
    public String strOpenId;
    public String strAccessToken;
    public String strProductId;
    public String strDsn;
    public String strJson;
    public String strCodeChallenge;
    public String strCodeChallengeMethod;

    public SetDeviceAuthInfoReq(String strAppId, String strOpenId, String strAccessToken, String strProductId, String strDsn, String strJson, String strCodeChallenge, String strCodeChallengeMethod) {
        this.strAppId = strAppId;
        this.strOpenId = strOpenId;
        this.strAccessToken = strAccessToken;
        this.strProductId = strProductId;
        this.strDsn = strDsn;
        this.strJson = strJson;
        this.strCodeChallenge = strCodeChallenge;
        this.strCodeChallengeMethod = strCodeChallengeMethod;
    }

    public SetDeviceAuthInfoReq() {
        this.strAppId = "";
        this.strOpenId = "";
        this.strAccessToken = "";
        this.strProductId = "";
        this.strDsn = "";
        this.strJson = "";
        this.strCodeChallenge = "";
        // strCodeChallengeMethod is the only non-empty default, so an instance built without
        // arguments sends "SHA256" at tag 7.
        this.strCodeChallengeMethod = "SHA256";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.strAppId, 0);
        jceOutputStream.write(this.strOpenId, 1);
        jceOutputStream.write(this.strAccessToken, 2);
        jceOutputStream.write(this.strProductId, 3);
        jceOutputStream.write(this.strDsn, 4);
        // From tag 5 on, each field is null-checked, so setting one to null drops its tag instead
        // of writing an empty string.
        if (this.strJson != null) {
            jceOutputStream.write(this.strJson, 5);
        }
        if (this.strCodeChallenge != null) {
            jceOutputStream.write(this.strCodeChallenge, 6);
        }
        if (this.strCodeChallengeMethod != null) {
            jceOutputStream.write(this.strCodeChallengeMethod, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strAppId = jceInputStream.readString(0, true);
        this.strOpenId = jceInputStream.readString(1, true);
        this.strAccessToken = jceInputStream.readString(2, true);
        this.strProductId = jceInputStream.readString(3, true);
        this.strDsn = jceInputStream.readString(4, true);
        // readString takes no default, so the field is assigned whatever the reader returns, even
        // when the tag is absent; a decoded instance therefore does not keep the constructor's
        // "SHA256".
        this.strJson = jceInputStream.readString(5, false);
        this.strCodeChallenge = jceInputStream.readString(6, false);
        this.strCodeChallengeMethod = jceInputStream.readString(7, false);
    }
}
