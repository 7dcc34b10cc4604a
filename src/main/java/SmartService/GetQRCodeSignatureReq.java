/*
 * Builds a request for a QR code signature from an app ID, a nonce string and a timestamp, carried
 * as JCE strings under tags 0, 1 and 2. Each field is optional in both directions: readFrom
 * accepts a stream that lacks any tag, and writeTo leaves out any field set to null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureReq extends JceStruct {

    public String strAppID;

    public String stNoncestr;

    public String strTimestamp;

    public GetQRCodeSignatureReq(String strAppID, String stNoncestr, String strTimestamp) {
        this.strAppID = strAppID;
        this.stNoncestr = stNoncestr;
        this.strTimestamp = strTimestamp;
    }

    public GetQRCodeSignatureReq() {
        // The defaults are empty strings rather than null, so a freshly built request serializes
        // all three tags.
        this.strAppID = "";
        this.stNoncestr = "";
        this.strTimestamp = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strAppID = jceInputStream.readString(0, false);
        this.stNoncestr = jceInputStream.readString(1, false);
        this.strTimestamp = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strAppID != null) {
            jceOutputStream.write(this.strAppID, 0);
        }
        if (this.stNoncestr != null) {
            jceOutputStream.write(this.stNoncestr, 1);
        }
        if (this.strTimestamp != null) {
            jceOutputStream.write(this.strTimestamp, 2);
        }
    }
}
