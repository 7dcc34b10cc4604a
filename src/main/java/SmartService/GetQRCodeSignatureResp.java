/*
 * Reply to a QR code signature request: a result code and an error message, both required on
 * decode, plus an optional signature string, under tags 0 to 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureResp extends JceStruct {

    public int retCode;

    public String errMsg;

    public String strSignature;

    public GetQRCodeSignatureResp(int retCode, String errMsg, String strSignature) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strSignature = strSignature;
    }

    public GetQRCodeSignatureResp() {
        this.retCode = 0;
        this.errMsg = "";
        this.strSignature = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are read as required, so decoding fails if the peer omits either. writeTo
        // matches this by writing both without a null check.
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.strSignature = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        // Only the signature is optional, so it alone is dropped from the stream when null.
        if (this.strSignature != null) {
            jceOutputStream.write(this.strSignature, 2);
        }
    }
}
